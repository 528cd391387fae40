package com.velbebex.mark;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.mixin.AbstractContainerScreenAccessor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the mark icon as a small badge in the corner of marked shulker slots
 * in any container screen, so marks can be picked out at a glance.
 *
 * Draws nothing while the preview is visible or the mouse is over an occupied
 * slot, and skips the currently hovered item so it stays clean.
 */
public final class ShulkerMarkBadge {

    /** Badge bounding box, counting down from the slot's bottom-right edge. */
    private static final int SIZE = 8;
    private static final int MARGIN = 1;

    /**
     * Cache keyed by icon index; an index with no item is never cached and is looked up again each
     * frame.
     */
    private static final Map<Integer, ItemStack> ICON_CACHE = new HashMap<>();

    private ShulkerMarkBadge() {}

    private static ItemStack iconStack(int index) {
        ItemStack cached = ICON_CACHE.get(index);
        if (cached == null) {
            Item item = ShulkerMarkUtil.getIconItem(index);
            if (item == null) return ItemStack.EMPTY;
            cached = new ItemStack(item);
            ICON_CACHE.put(index, cached);
        }
        return cached;
    }

    public static void render(Minecraft client, AbstractContainerScreen<?> screen,
                              GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The cast below requires every screen passed in to carry the accessor mixin.
        if (client == null || client.player == null || screen == null) return;

        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
        int left = acc.velbeBex_getLeftPos();
        int top = acc.velbeBex_getTopPos();

        // Don't decorate the item the tooltip is about to describe, and draw
        // nothing while the preview or a slot tooltip is showing.
        ItemStack hovered = VelbeBexClient.getHoveredItem();
        if (VelbeBexClient.isPreviewVisible()) return;
        for (Slot s : screen.getMenu().slots) {
            // The hit box is 18 px, one pixel around the 16 px slot, which matches where vanilla
            // shows a tooltip.
            if (s.isActive() && s.hasItem()
                    && mouseX >= left + s.x - 1 && mouseX < left + s.x + 17
                    && mouseY >= top + s.y - 1 && mouseY < top + s.y + 17) {
                return; // hovering a real slot -> the vanilla tooltip is shown
            }
        }

        for (Slot slot : screen.getMenu().slots) {
            if (!slot.isActive() || !slot.hasItem()) continue;
            ItemStack stack = slot.getItem();
            // Compares by identity, so only that exact stack is skipped, not equal copies of it.
            if (!hovered.isEmpty() && stack == hovered) continue;
            if (!ShulkerMarkUtil.hasMark(stack)) continue;

            int mark = ShulkerMarkUtil.getMarkIndex(stack);
            // hasMark alone is not enough; an index of -1 still means no icon to draw.
            if (mark == ShulkerMarkUtil.NO_ICON) continue;

            ItemStack icon = iconStack(mark);
            if (icon.isEmpty()) continue;

            // The badge is a half-scale item; its position is doubled so it
            // lands at the intended screen coordinates after scaling.
            int bx = left + slot.x + 16 - SIZE - MARGIN;
            int by = top + slot.y + 16 - SIZE - MARGIN;
            graphics.pose().pushMatrix();
            graphics.pose().scale(0.5f, 0.5f);
            // Coordinates are doubled because the pose was scaled by 0.5, so drawing at bx*2 lands
            // on bx.
            graphics.item(icon, bx * 2, by * 2);
            graphics.pose().popMatrix();
        }
    }
}
