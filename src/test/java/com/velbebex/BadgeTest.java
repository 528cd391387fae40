/*
 * Checks the half-size badge that marked shulker boxes draw in an inventory screen. Each frame's
 * item draws at scale 0.5 count as badges. The test sets marks, joins a world with four stacks,
 * then counts badges first with the cursor off every slot, then over a plain diamond, then over a
 * label-only box with the preview keys held.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velbebex.mark.ShulkerMarkUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class BadgeTest {
    /**
     * One client for every test in this class, started with no marks file.
     */
    static final Minecraft mc = Host.start(null);

    /**
     * Half scale is what sets a badge apart from the full-size slot items, and each call draws a
     * new frame from the cursor's current place.
     */
    static List<Drawn> badges() {
        return Host.drawn(mc.frame(), "item").stream().filter(d -> d.scale() == 0.5f).toList();
    }

    @Test
    void markedBoxesShowTheirIconAtHalfSizeInTheCorner() {
        ItemStack withIcon = Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND));
        ItemStack labelOnly = Host.box(Items.RED_SHULKER_BOX);
        // Icon 23 is expected to draw as TNT below; NO_ICON with a label gives a mark that draws
        // no badge.
        ShulkerMarkUtil.setMark(withIcon, 23, "boom");
        ShulkerMarkUtil.setMark(labelOnly, ShulkerMarkUtil.NO_ICON, "misc");
        mc.joinWorld(false, new ItemStack(Items.DIAMOND), withIcon, labelOnly, Host.box(Items.BLUE_SHULKER_BOX));
        AbstractContainerScreen<?> screen = new InventoryScreen(mc.player);
        mc.gui.setScreen(screen);
        // With the cursor off every slot, the first count sees no hovered slot.
        mc.moveMouse(0, 0);

        List<Drawn> badges = badges();
        // Only the box with an icon badges; the diamond, the label-only box and the unmarked blue
        // box draw none.
        assertEquals(1, badges.size());
        Slot slot = Host.hover(mc, withIcon);
        // The badge sits 7 pixels into the slot on each axis. The hover call here only finds the
        // slot that holds the stack.
        assertEquals(Host.field(screen, "leftPos") + slot.x + 7, badges.get(0).x());
        assertEquals(Host.field(screen, "topPos") + slot.y + 7, badges.get(0).y());
        assertEquals("1 minecraft:tnt", badges.get(0).subject().toString());

        Host.hover(mc, mc.player.getInventory().getItem(0));
        assertTrue(badges().isEmpty());

        Host.hover(mc, labelOnly);
        mc.press(GLFW.GLFW_KEY_LEFT_ALT);
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        mc.frame();
        assertTrue(badges().isEmpty());
    }
}
