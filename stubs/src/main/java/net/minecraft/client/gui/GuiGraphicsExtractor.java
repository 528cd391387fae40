// Stand-in for the frame's render state: each call is recorded with its position after the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One call: its kind, where it lands, the pose's scale, and what it drew. */
    public record Drawn(String kind, float x, float y, float scale, Object subject) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() { return pose; }

    private void record(String kind, int x, int y, Object subject) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(new Drawn(kind, at.x, at.y, pose.m00(), subject));
    }

    /**
     * Only the first corner and the colour are kept; the far corner is dropped, so a recorded fill
     * has no size.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) { record("fill", x0, y0, color); }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        record("blit", x, y, texture);
    }

    public void text(Font font, Component text, int x, int y, int color) { record("text", x, y, text); }

    public void item(ItemStack stack, int x, int y) { record("item", x, y, stack); }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) { record("decorations", x, y, stack.getCount()); }

    public void nextStratum() { record("stratum", 0, 0, null); }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        record("tooltip", x, y, lines);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) { record("tooltip", x, y, lines); }
}
