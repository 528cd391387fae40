/*
 * Checks the hover preview panel that replaces the tooltip of a shulker box or bundle while the
 * preview combination is held, and the slot hit-testing and key logic behind it. Tests drive the
 * shared client from Host.start: they join a world, open a screen, hover a stack, press keys and
 * render frames. They then inspect the draw calls a frame recorded, as Drawn entries with a kind,
 * a position and a subject. The client and VelbeBexClient's hover and binding are static and
 * outlive a test, so releaseKeys resets the held keys and the preview binding before each one.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.velbebex.client.VelbeBexClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PreviewTest {
    /**
     * One client for all tests in this class, started once when the class loads.
     */
    static final Minecraft mc = Host.start(null);
    /**
     * Every key a test in this class presses, so all of them can be released before the next test.
     */
    static final int[] KEYS = {GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_LEFT_CONTROL};

    @BeforeEach
    void releaseKeys() {
        for (int key : KEYS) mc.release(key);
        // comboIsTheBindWithShiftWithoutCtrl rebinds the preview to mouse button 3; without this
        // reset, tests that run after it would need that button instead of Left Alt.
        VelbeBexClient.PREVIEW_BIND.setKey(VelbeBexClient.PREVIEW_BIND.getDefaultKey());
    }

    /** The second frame with the cursor on the stack in the inventory screen. */
    static GuiGraphicsExtractor twoFrames(ItemStack stack) {
        mc.joinWorld(false, stack);
        mc.gui.setScreen(new InventoryScreen(mc.player));
        Host.hover(mc, stack);
        // The first frame is dropped; throughout this class, assertions read the frame after one
        // that has already seen the new hover or keys.
        mc.frame();
        return mc.frame();
    }

    /** What the frame drew after the panel began (its stratum). */
    static List<Drawn> panel(GuiGraphicsExtractor frame) {
        // The panel starts at the first "stratum" draw; get(0) throws when no stratum was drawn,
        // so a missing panel fails here instead of yielding an empty list.
        int start = frame.drawn.indexOf(Host.drawn(frame, "stratum").get(0));
        return frame.drawn.subList(start, frame.drawn.size());
    }

    static List<String> texts(List<Drawn> drawn) {
        // Keeps text draws only and reads each subject as a Component, giving the plain strings in
        // draw order.
        return drawn.stream().filter(d -> d.kind().equals("text")).map(d -> ((Component) d.subject()).getString()).toList();
    }

    @Test
    void altShiftOverABoxShowsThePanelInsteadOfTheTooltip() {
        // Eleven slots: diamonds in slot 0, torches in slot 2 and a bow in slot 10, the rest
        // empty, with the custom name "Tools".
        ItemStack box = Host.named(Host.box(Items.LIME_SHULKER_BOX, new ItemStack(Items.DIAMOND, 3), ItemStack.EMPTY,
                new ItemStack(Items.TORCH, 64), ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.BOW)), "Tools");
        mc.press(GLFW.GLFW_KEY_LEFT_ALT);
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        GuiGraphicsExtractor frame = twoFrames(box);

        assertTrue(Host.drawn(frame, "tooltip").isEmpty());
        List<Drawn> panel = panel(frame);
        Drawn top = panel.stream().filter(d -> d.kind().equals("blit")).findFirst().orElseThrow();
        // The first blit is taken as the panel's top edge; x sits 2 pixels left of it and y at its
        // top, the origin the grid positions below are measured from.
        float x = top.x() - 2, y = top.y();
        List<String> items = panel.stream().filter(d -> d.kind().equals("item"))
                .map(d -> (d.x() - x - 8) / 18 + "," + (d.y() - y - 18) / 18 + " " + d.subject()).toList();
        // Empty slots draw no item; only the three filled ones appear.
        assertEquals(List.of("0.0,0.0 3 minecraft:diamond", "2.0,0.0 64 minecraft:torch", "0.0,1.0 1 minecraft:bow"), items);
        // One decoration draw per item, carrying its count, including the count of 1 for the bow.
        assertEquals(List.of(3, 64, 1), panel.stream().filter(d -> d.kind().equals("decorations")).map(Drawn::subject).toList());
        // The panel text is the custom name followed by three hint lines that name the current
        // bindings.
        assertEquals(List.of("Tools", "Preview: Left Alt + Shift", "View: Left Shift + Ctrl", "Mark: M"), texts(panel));

        // Adding Ctrl turns the panel back into the normal tooltip. Releasing Ctrl restores the
        // panel, and releasing Alt with Shift still held gives the tooltip again. Each key change
        // is followed by one extra frame before the frame that is checked.
        mc.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc.frame();
        assertEquals(1, Host.drawn(mc.frame(), "tooltip").size());
        mc.release(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc.frame();
        assertTrue(Host.drawn(mc.frame(), "tooltip").isEmpty());
        mc.release(GLFW.GLFW_KEY_LEFT_ALT);
        mc.frame();
        assertEquals(1, Host.drawn(mc.frame(), "tooltip").size());
    }

    @Test
    void bundleOfThirtyShowsTwentySevenAndTheRest() {
        List<ItemStack> stacks = new ArrayList<>();
        // Thirty identical swords, three more than the 27 the panel draws.
        for (int i = 0; i < 30; i++) stacks.add(new ItemStack(Items.DIAMOND_SWORD));
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(stacks));
        mc.press(GLFW.GLFW_KEY_LEFT_ALT);
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        List<Drawn> panel = panel(twoFrames(bundle));
        assertEquals(27, panel.stream().filter(d -> d.kind().equals("item")).count());
        // The fifth text drawn reports the 30 - 27 = 3 stacks that did not fit.
        assertEquals("3 more", texts(panel).get(4));
    }

    @Test
    void hoverHitsOnePixelAroundTheSlotAndTheLaterOverlappingSlotWins() {
        mc.joinWorld(false);
        SimpleContainer container = new SimpleContainer(2);
        container.setItem(0, Host.box(Items.RED_SHULKER_BOX));
        container.setItem(1, Host.box(Items.BLUE_SHULKER_BOX));
        // Two 16-pixel slots, at x 8 and x 20 and both at y 8, so with the 1-pixel margin their
        // hit areas overlap.
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 4) {
            {
                slots.add(new Slot(container, 0, 8, 8));
                slots.add(new Slot(container, 1, 20, 8));
            }
        };
        mc.gui.setScreen(new MerchantScreen(menu, mc.player.getInventory(), Component.empty()));
        // With the screen origin given as 100, 100, slot 0 spans 108 to 123 and its margin reaches
        // 107 to 124, so (107, 107) hits it.
        assertTrue(VelbeBexClient.updateHoverFromScreen(mc, 107, 107, 100, 100));
        assertSame(container.getItem(0), VelbeBexClient.getHoveredItem());
        // x 106 is two pixels left of slot 0 and y 125 two pixels below it, so both positions miss
        // and the call returns false.
        assertFalse(VelbeBexClient.updateHoverFromScreen(mc, 106, 110, 100, 100));
        assertFalse(VelbeBexClient.updateHoverFromScreen(mc, 110, 125, 100, 100));
        // (123, 124) lies inside the margin of both slot 0 (107 to 124) and slot 1 (119 to 136);
        // the later slot in the menu wins.
        assertTrue(VelbeBexClient.updateHoverFromScreen(mc, 123, 124, 100, 100));
        assertSame(container.getItem(1), VelbeBexClient.getHoveredItem());
    }

    @Test
    void comboIsTheBindWithShiftWithoutCtrl() {
        mc.joinWorld(false);
        // The hover is set directly, so no screen or frame is needed; onScreenRender alone decides
        // visibility.
        VelbeBexClient.setHoveredItem(Host.box(Items.SHULKER_BOX));
        mc.press(GLFW.GLFW_KEY_RIGHT_ALT);
        VelbeBexClient.onScreenRender(mc, true);
        assertFalse(VelbeBexClient.isPreviewVisible());
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        VelbeBexClient.onScreenRender(mc, true);
        assertTrue(VelbeBexClient.isPreviewVisible());
        // Ctrl cancels the combination even with Alt and Shift held.
        mc.press(GLFW.GLFW_KEY_LEFT_CONTROL);
        VelbeBexClient.onScreenRender(mc, true);
        assertFalse(VelbeBexClient.isPreviewVisible());

        mc.release(GLFW.GLFW_KEY_LEFT_CONTROL);
        mc.release(GLFW.GLFW_KEY_RIGHT_ALT);
        // After rebinding to mouse button 3, Left Shift is still held from above, so pressing that
        // button completes the combination.
        VelbeBexClient.PREVIEW_BIND.setKey(InputConstants.Type.MOUSE.getOrCreate(3));
        mc.pressMouse(3);
        VelbeBexClient.onScreenRender(mc, true);
        assertTrue(VelbeBexClient.isPreviewVisible());
        mc.releaseMouse(3);
        VelbeBexClient.onScreenRender(mc, true);
        assertFalse(VelbeBexClient.isPreviewVisible());
    }
}
