/*
 * Drives the mark picker as a player would, through key presses and widget clicks in a
 * singleplayer world. Slot 0 holds a box of 7 diamonds and slot 1 a plain diamond. Before each
 * test a new world and inventory screen are set up. Icon n is widget 5 + n. The tests check the
 * client's stack, the server's copy, the marks file, the action bar and which screen is left open.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velbebex.gui.ShulkerMarkScreen;
import com.velbebex.mark.ShulkerMarkUtil;


import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MarkPickerTest {
    static final Minecraft mc = Host.start(null);
    /**
     * Both fields are set again before every test.
     */
    ItemStack box;
    Screen inventory;

    @BeforeEach
    void joinWithABox() {
        box = Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 7));
        mc.joinWorld(true, box, new ItemStack(Items.DIAMOND));
        inventory = new InventoryScreen(mc.player);
        mc.gui.setScreen(inventory);
    }

    /**
     * The integrated server's own stack in slot 0, a separate object from the client's box.
     */
    ItemStack serverBox() { return mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()).getInventory().getItem(0); }

    @Test
    void pickSaveAndClearReachTheServerCopyAndTheFile() throws Exception {
        Host.pressMarkKey(mc, box);
        assertInstanceOf(ShulkerMarkScreen.class, mc.gui.screen());
        // The label field has focus as soon as the picker opens.
        assertTrue(Host.widget(mc, 0).isFocused());
        // Icon 25, which the picker later names as Diamond.
        Host.click(mc, 5 + 25);
        Thread.sleep(310);
        mc.type("gems");
        Host.click(mc, 2);

        // The mark lives in CUSTOM_DATA under a shulker-viewer compound with mark, label and a
        // non-empty id.
        CompoundTag mark = box.get(DataComponents.CUSTOM_DATA).copyTag().getCompoundOrEmpty("shulker-viewer");
        assertEquals(25, mark.getIntOr("mark", -1));
        assertEquals("gems", mark.getStringOr("label", ""));
        assertFalse(mark.getStringOr("id", "").isEmpty());
        assertEquals(25, ShulkerMarkUtil.getMarkIndex(serverBox()));
        assertEquals("gems", ShulkerMarkUtil.getLabel(serverBox()));
        // The file key is the box id, then each content id with its count, here 7 diamonds.
        assertTrue(Host.marksFile(mc).contains("minecraft:shulker_box|minecraft:diamond*7"));
        assertEquals("Shulker box marked", Host.actionBar(mc).getString());
        // Saving returns to the inventory screen the picker was opened from.
        assertSame(inventory, mc.gui.screen());

        Host.pressMarkKey(mc, box);
        // Reopening fills the label field with the saved label.
        assertEquals("gems", ((EditBox) Host.widget(mc, 0)).getValue());
        assertTrue(Host.drawn(mc.frame(), "text").stream().anyMatch(d -> ((Component) d.subject()).getString().equals("Icon: Diamond")));
        // Clear removes CUSTOM_DATA entirely when the mark was its only content, on both copies,
        // and drops the file entry.
        Host.click(mc, 3);
        assertNull(box.get(DataComponents.CUSTOM_DATA));
        assertFalse(ShulkerMarkUtil.hasMark(serverBox()));
        assertFalse(Host.marksFile(mc).contains("shulker_box"));
        assertSame(inventory, mc.gui.screen());
    }

    @Test
    void noIconWithABlankLabelRemovesTheMarkAndCancelOrEscChangeNothing() throws Exception {
        // The same mark is set directly on both copies, so the data string can be compared after
        // Cancel and after Esc.
        ShulkerMarkUtil.setMark(box, 4, "bows");
        ShulkerMarkUtil.setMark(serverBox(), 4, "bows");
        String before = box.get(DataComponents.CUSTOM_DATA).toString();
        Host.pressMarkKey(mc, box);
        // Cancel, widget 4, leaves the data unchanged.
        Host.click(mc, 4);
        assertEquals(before, box.get(DataComponents.CUSTOM_DATA).toString());
        Host.pressMarkKey(mc, box);
        // Icon 0 is picked but Esc closes without saving, so the data stays unchanged.
        Host.click(mc, 5);
        mc.press(GLFW.GLFW_KEY_ESCAPE);
        assertSame(inventory, mc.gui.screen());
        assertEquals(before, box.get(DataComponents.CUSTOM_DATA).toString());

        Host.pressMarkKey(mc, box);
        // No icon, then the four-letter label is erased and replaced with two spaces. Saving a
        // blank label with no icon removes the mark from both copies.
        Host.click(mc, 1);
        Thread.sleep(310);
        for (int i = 0; i < 4; i++) mc.press(GLFW.GLFW_KEY_BACKSPACE);
        mc.type("  ");
        Host.click(mc, 2);
        assertFalse(ShulkerMarkUtil.hasMark(box));
        assertFalse(ShulkerMarkUtil.hasMark(serverBox()));
    }

    @Test
    void opensOnlyOverABoxWithNoTextFieldFocusedTheAnvilIncluded() {
        // The key over the plain diamond in slot 1 opens nothing.
        Host.pressMarkKey(mc, mc.player.getInventory().getItem(1));
        assertSame(inventory, mc.gui.screen());

        AnvilScreen anvil = new AnvilScreen(new AnvilMenu(1, mc.player.getInventory()), mc.player.getInventory(), Component.empty());
        mc.gui.setScreen(anvil);
        // The click lands in the anvil's name field, and with that field focused the key does not
        // open the picker.
        mc.moveMouse(Host.field(anvil, "leftPos") + 70, Host.field(anvil, "topPos") + 28);
        mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        Host.pressMarkKey(mc, box);
        assertSame(anvil, mc.gui.screen());

        // With the anvil set anew and its field not clicked, the same key press opens the picker.
        mc.gui.setScreen(anvil);
        Host.pressMarkKey(mc, box);
        assertInstanceOf(ShulkerMarkScreen.class, mc.gui.screen());
    }

    @Test
    void tickPollOpensThePickerWhenTheKeyCameBeforeTheFrame() {
        mc.moveMouse(0, 0);
        // This frame is drawn with the cursor off every slot, so it records no hovered slot.
        mc.frame();
        Host.hover(mc, box);
        mc.press(GLFW.GLFW_KEY_M);
        // Pressing M before the next frame opens nothing yet.
        assertSame(inventory, mc.gui.screen());
        mc.frame();
        // The frame now sees the box under the cursor, and the tick's poll opens the picker while
        // the key is still down.
        mc.tick();
        mc.release(GLFW.GLFW_KEY_M);
        assertInstanceOf(ShulkerMarkScreen.class, mc.gui.screen());
    }

    @Test
    void markRulesKeepOtherDataAndTheId() {
        CompoundTag other = new CompoundTag();
        other.putString("owner", "alex");
        box.set(DataComponents.CUSTOM_DATA, CustomData.of(other));
        // The label is trimmed and cut to 32 characters. Other custom data such as owner is kept,
        // and the id stays the same across re-marks.
        ShulkerMarkUtil.setMark(box, 2, "  a label that is longer than thirty-two characters  ");
        String id = ShulkerMarkUtil.getId(box);
        ShulkerMarkUtil.setMark(box, 3, "x");
        assertEquals(id, ShulkerMarkUtil.getId(box));
        assertEquals("alex", box.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("owner", ""));
        ShulkerMarkUtil.setMark(box, 2, "  a label that is longer than thirty-two characters  ");
        assertEquals("a label that is longer than thir", ShulkerMarkUtil.getLabel(box));

        ShulkerMarkUtil.clearMark(box);
        assertEquals("alex", box.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("owner", ""));
        ItemStack plain = Host.box(Items.SHULKER_BOX);
        // Marking and clearing a box that had no custom data leaves no CUSTOM_DATA at all.
        ShulkerMarkUtil.setMark(plain, 1, "");
        ShulkerMarkUtil.clearMark(plain);
        assertNull(plain.get(DataComponents.CUSTOM_DATA));

        // ICONS.size() is one past the last icon, so it is stored as NO_ICON, which has no icon
        // item.
        ShulkerMarkUtil.setMark(plain, ShulkerMarkUtil.ICONS.size(), "far");
        assertEquals(ShulkerMarkUtil.NO_ICON, ShulkerMarkUtil.getMarkIndex(plain));
        assertNull(ShulkerMarkUtil.getIconItem(ShulkerMarkUtil.getMarkIndex(plain)));
    }
}
