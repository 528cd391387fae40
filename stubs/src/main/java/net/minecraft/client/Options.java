// Stand-in for the game options: the controls and the advanced tooltip setting.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            new KeyMapping.Category(Identifier.withDefaultNamespace("gameplay")));
    /** The controls. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUse));
    public boolean advancedItemTooltips;
}
