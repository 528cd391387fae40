/*
 * Checks the read-only view that Ctrl + Shift opens over a hovered shulker box. The view shows the
 * box's 27 stacks under the box's name, and clicks and number keys change neither the view, the
 * box nor the inventory. Escape goes back to the same inventory screen. Holding the keys over the
 * same box again does not reopen it until the cursor has been on another stack, and bundles and
 * Ctrl + Alt + Shift open nothing.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velbebex.gui.ShulkerContentViewScreen;
import com.velbebex.util.ShulkerItemUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ReadOnlyViewTest {
    static final Minecraft mc = Host.start(null);

    @Test
    void ctrlShiftOpensACopyThatNothingChangesAndEscReturns() {
        ItemStack box = Host.named(Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 3), new ItemStack(Items.TORCH, 20)), "Loot");
        ItemStack other = Host.box(Items.PINK_SHULKER_BOX, new ItemStack(Items.GLASS, 9));
        // Inventory slot 1 holds the cobblestone that the number-key press below must leave in
        // place.
        mc.joinWorld(false, box, new ItemStack(Items.COBBLESTONE, 5), other);
        Screen inventory = new InventoryScreen(mc.player);
        mc.gui.setScreen(inventory);
        Host.hover(mc, box);
        mc.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        // One frame with Ctrl and Shift held is enough to open the view.
        mc.frame();

        ShulkerContentViewScreen view = assertInstanceOf(ShulkerContentViewScreen.class, mc.gui.screen());
        assertEquals("Loot", view.getTitle().getString());
        List<ItemStack> contents = ShulkerItemUtil.getShulkerContents(box);
        for (int i = 0; i < 27; i++) assertTrue(ItemStack.matches(contents.get(i), view.getMenu().slots.get(i).getItem()));

        Slot first = view.getMenu().slots.get(0);
        // Puts the cursor on the centre of the first slot, using the screen's leftPos and topPos
        // read through Host.field.
        mc.moveMouse(Host.field(view, "leftPos") + first.x + 8, Host.field(view, "topPos") + first.y + 8);
        mc.frame();
        // A left click would normally pick the stack up, and the 2 key would swap it with hotbar
        // slot 2 (inventory index 1); neither may take effect.
        mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        mc.press(GLFW.GLFW_KEY_1 + 1);
        assertSame(view, mc.gui.screen());
        assertTrue(view.getMenu().getCarried().isEmpty());
        // Compared as strings, with the contents read from the box again after the clicks.
        assertEquals(contents.toString(), ShulkerItemUtil.getShulkerContents(box).toString());
        assertEquals("5 minecraft:cobblestone", mc.player.getInventory().getItem(1).toString());

        mc.press(GLFW.GLFW_KEY_ESCAPE);
        assertSame(inventory, mc.gui.screen());
        // Ctrl and Shift are still held, yet hovering the box that was just viewed for two frames
        // leaves the inventory open.
        Host.hover(mc, box);
        mc.frame();
        mc.frame();
        assertSame(inventory, mc.gui.screen());

        // Moving to another stack and then to a different box opens a view again, titled with that
        // box's default name.
        Host.hover(mc, mc.player.getInventory().getItem(1));
        mc.frame();
        Host.hover(mc, other);
        mc.frame();
        assertEquals("Pink Shulker Box", mc.gui.screen().getTitle().getString());
    }

    @Test
    void bundleAndCtrlAltShiftOpenNothing() {
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(new ItemStack(Items.DIAMOND))));
        ItemStack box = Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND));
        mc.joinWorld(false, bundle, box);
        Screen inventory = new InventoryScreen(mc.player);
        mc.gui.setScreen(inventory);
        mc.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        Host.hover(mc, bundle);
        mc.frame();
        assertSame(inventory, mc.gui.screen());

        mc.release(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc.frame();
        mc.press(GLFW.GLFW_KEY_LEFT_ALT);
        mc.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        Host.hover(mc, box);
        mc.frame();
        assertSame(inventory, mc.gui.screen());
    }
}
