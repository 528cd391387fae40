/*
 * Checks the marks store. It keys marks by a fingerprint of box and contents, writes them to the
 * marks file, and puts them back on matching stacks on later ticks. The tests share one client and
 * run in their @Order, so entries saved by one test stay in the store for the next.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbebex.mark.ShulkerMarkStore;
import com.velbebex.mark.ShulkerMarkUtil;


import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MarkStoreTest {
    static final Minecraft mc = Host.start(null);

    /**
     * A green box named by the argument, holding a diamond pickaxe and 32 torches.
     */
    static ItemStack tools(String name) {
        return Host.named(Host.box(Items.GREEN_SHULKER_BOX, new ItemStack(Items.DIAMOND_PICKAXE), new ItemStack(Items.TORCH, 32)), name);
    }

    static JsonObject marksFile() throws Exception { return JsonParser.parseString(Host.marksFile(mc)).getAsJsonObject(); }

    /**
     * Returns the first tick, counted from 1, on which the stack shows a mark, or -1 if none does
     * within 20 ticks.
     */
    static int ticksUntilMarked(ItemStack stack) {
        for (int i = 1; i <= 20; i++) {
            mc.tick();
            if (ShulkerMarkUtil.hasMark(stack)) return i;
        }
        return -1;
    }

    @Test
    @Order(2)
    void markedBoxesComeBackEveryTwentiethTick() {
        ItemStack marked = tools("Tools");
        mc.joinWorld(true, marked);
        mc.gui.setScreen(new InventoryScreen(mc.player));
        Host.pressMarkKey(mc, marked);
        // Icon 1, widget 5 + 1, then Save.
        Host.click(mc, 5 + 1);
        Host.click(mc, 2);

        // The same name and items at other slots match the saved mark. Fewer contents or another
        // name do not.
        ItemStack copy = Host.named(Host.box(Items.GREEN_SHULKER_BOX, ItemStack.EMPTY, new ItemStack(Items.TORCH, 32),
                ItemStack.EMPTY, new ItemStack(Items.DIAMOND_PICKAXE)), "Tools");
        ItemStack otherContents = Host.named(Host.box(Items.GREEN_SHULKER_BOX, new ItemStack(Items.TORCH, 32)), "Tools");
        ItemStack otherName = tools("Spare");
        mc.player.getInventory().setItem(5, copy);
        mc.player.getInventory().setItem(6, otherContents);
        mc.player.getInventory().setItem(7, otherName);
        assertTrue(ticksUntilMarked(copy) > 0);
        assertEquals(1, ShulkerMarkUtil.getMarkIndex(copy));
        assertFalse(ShulkerMarkUtil.hasMark(otherContents));
        assertFalse(ShulkerMarkUtil.hasMark(otherName));

        ItemStack inOffhand = tools("Tools");
        mc.player.getInventory().setItem(Inventory.SLOT_OFFHAND, inOffhand);
        // Exactly 20 ticks: the previous wait ended on a restore tick, so the next pass is a full
        // 20 ticks later.
        assertEquals(20, ticksUntilMarked(inOffhand));

        SimpleContainer chest = new SimpleContainer(27);
        chest.setItem(13, tools("Tools"));
        // The open menu is set directly, and boxes in an open chest are restored on the same
        // cycle.
        mc.player.containerMenu = new ChestMenu(MenuType.GENERIC_9x3, 3, mc.player.getInventory(), chest, 3);
        assertEquals(20, ticksUntilMarked(chest.getItem(13)));
        assertEquals(1, ShulkerMarkUtil.getMarkIndex(chest.getItem(13)));
    }

    @Test
    @Order(3)
    void fingerprintIgnoresSlotOrderAndTheMark() {
        ItemStack a = Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 2), new ItemStack(Items.EMERALD, 3));
        ItemStack b = Host.box(Items.SHULKER_BOX, ItemStack.EMPTY, new ItemStack(Items.EMERALD, 3), new ItemStack(Items.DIAMOND, 2));
        ShulkerMarkUtil.setMark(b, 7, "shields");
        // Slot positions, empty slots and the mark itself all leave the fingerprint unchanged.
        assertEquals(ShulkerMarkStore.fingerprint(a), ShulkerMarkStore.fingerprint(b));
    }

    @Test
    @Order(4)
    void storeKeepsTheNewest1024() throws Exception {
        // 1025 remembered entries, one per cobblestone count from 1 to 1025.
        for (int i = 1; i <= 1025; i++) {
            ItemStack box = Host.box(Items.SHULKER_BOX, new ItemStack(Items.COBBLESTONE, i));
            ShulkerMarkUtil.setMark(box, 13, "");
            ShulkerMarkStore.remember(box);
        }
        JsonObject file = marksFile();
        // Only 1024 entries are kept, and the oldest, for 1 cobblestone, is the one dropped.
        assertEquals(1024, file.size());
        assertFalse(file.has("minecraft:shulker_box|minecraft:cobblestone*1"));
        assertTrue(file.has("minecraft:shulker_box|minecraft:cobblestone*1025"));

        ItemStack oldest = Host.box(Items.SHULKER_BOX, new ItemStack(Items.COBBLESTONE, 1));
        ItemStack second = Host.box(Items.SHULKER_BOX, new ItemStack(Items.COBBLESTONE, 2));
        mc.joinWorld(false, oldest, second);
        // After joining, the second box is restored, but the dropped oldest one is not.
        assertTrue(ticksUntilMarked(second) > 0);
        assertFalse(ShulkerMarkUtil.hasMark(oldest));
    }
}
