/*
 * Checks the sort button drawn on 27-slot chest screens and the order it applies. In singleplayer
 * the button sorts the container the served menu holds; otherwise it shows a red action-bar
 * message and leaves the slots alone. The order of ItemValueComparator is checked on its own.
 * ShulkerSortHook.qualifies decides which menus get the button: one run of exactly 27 slots from a
 * single container, excluding the player's inventory.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velbebex.sort.ItemValueComparator;
import com.velbebex.sort.ShulkerSortHook;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SortTest {
    static final Minecraft mc = Host.start(null);

    static ItemStack enchantedBow() {
        ItemStack bow = new ItemStack(Items.BOW);
        // Enchantments are set as a map from id to level; this bow sorts above a plain bow and is
        // checked to keep its enchantment after a sort.
        bow.set(DataComponents.ENCHANTMENTS, Map.of("minecraft:power", 3));
        return bow;
    }

    static SimpleContainer chest(int size) {
        SimpleContainer chest = new SimpleContainer(size);
        // Slot 1 is empty and everything after slot 5 stays empty, so a sort has to move stacks
        // forward and leave the empties at the end.
        ItemStack[] items = {new ItemStack(Items.COBBLESTONE, 12), ItemStack.EMPTY, new ItemStack(Items.COBBLESTONE, 64),
                new ItemStack(Items.DIAMOND, 3), enchantedBow(), new ItemStack(Items.NETHERITE_INGOT)};
        for (int i = 0; i < items.length; i++) chest.setItem(i, items[i]);
        return chest;
    }

    static void clickAt(int x, int y) {
        mc.moveMouse(x, y);
        mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    static List<String> firstSlots(SimpleContainer chest) {
        List<String> r = new ArrayList<>();
        // Seven slots cover the six that are set plus one that stays empty.
        for (int i = 0; i < 7; i++) r.add(chest.getItem(i).toString());
        return r;
    }

    @Test
    void sortButtonOrdersTheChestBySingleplayerOnly() {
        mc.joinWorld(true);
        SimpleContainer chest = chest(27);
        AbstractContainerScreen<?> screen = Host.openChest(mc, chest, 3);
        // The button's top-left corner is 16 pixels in from the right edge of the screen's image
        // and 3 pixels below its top.
        int x = Host.field(screen, "leftPos") + Host.field(screen, "imageWidth") - 16, y = Host.field(screen, "topPos") + 3;
        // x + 11, y + 11 is the button's last pixel; hovering it draws a fill at the corner and a
        // two-line tooltip.
        mc.moveMouse(x + 11, y + 11);
        GuiGraphicsExtractor frame = mc.frame();
        assertTrue(Host.drawn(frame, "fill").stream().anyMatch(d -> d.x() == x && d.y() == y));
        List<?> tip = (List<?>) Host.drawn(frame, "tooltip").get(0).subject();
        assertEquals("Sort by value|Singleplayer only", ((Component) tip.get(0)).getString() + "|" + ((Component) tip.get(1)).getString());

        List<String> before = firstSlots(chest);
        // One pixel left of the button and one pixel below it (y + 12) both miss, so the button is
        // 12 pixels square; these clicks change nothing and post no message.
        clickAt(x - 1, y);
        clickAt(x, y + 12);
        assertEquals(before, firstSlots(chest));
        assertTrue(mc.player.overlayMessages.isEmpty());

        clickAt(x, y);
        // Higher value comes first, then the cobblestone stacks with 64 ahead of 12, then the
        // emptied slots.
        List<String> sorted = List.of("1 minecraft:netherite_ingot", "3 minecraft:diamond", "1 minecraft:bow", "64 minecraft:cobblestone",
                "12 minecraft:cobblestone", "0 minecraft:air", "0 minecraft:air");
        assertEquals(sorted, firstSlots(chest));
        // Index 2 is the bow, and its enchantment survives the move.
        assertTrue(chest.getItem(2).isEnchanted());
        // Both overlay messages come from the one click, in this order.
        assertEquals(List.of("Sorting...", "Sorted"), mc.player.overlayMessages.stream().map(Component::getString).toList());
        // A second click, on the button's last pixel, finds nothing to move.
        clickAt(x + 11, y + 11);
        assertEquals("Already sorted", Host.actionBar(mc).getString());

        // The client's own view of a served chest, as the game builds it: the server's menu is sorted.
        SimpleContainer served = chest(27);
        Host.openChest(mc, served, 3);
        // The new client menu wraps a second chest(27) and reuses the container id, so asserting
        // on served rather than that copy shows which container the click acted on.
        mc.player.containerMenu = new ChestMenu(MenuType.GENERIC_9x3, mc.player.containerMenu.containerId, mc.player.getInventory(), chest(27), 3);
        mc.gui.setScreen(new ContainerScreen((ChestMenu) mc.player.containerMenu, mc.player.getInventory(), Component.literal("Chest")));
        // x and y from the first chest are reused, which relies on these 3-row chest screens
        // placing the button at the same spot.
        clickAt(x, y);
        assertEquals(sorted, firstSlots(served));

        mc.joinWorld(false);
        SimpleContainer remote = chest(27);
        // Outside singleplayer, the click only shows a red error on the action bar and leaves the
        // chest as it was before any sort.
        mc.player.containerMenu = new ChestMenu(MenuType.GENERIC_9x3, 5, mc.player.getInventory(), remote, 3);
        mc.gui.setScreen(new ContainerScreen((ChestMenu) mc.player.containerMenu, mc.player.getInventory(), Component.literal("Chest")));
        clickAt(x, y);
        assertEquals("Sorting works in singleplayer only", Host.actionBar(mc).getString());
        assertTrue(Host.actionBar(mc).getStyle().contains(ChatFormatting.RED));
        assertEquals(before, firstSlots(remote));
    }

    @Test
    void noButtonOnTheInventoryOrALargeChest() {
        mc.joinWorld(true);
        mc.gui.setScreen(new InventoryScreen(mc.player));
        // Neither the player's inventory screen nor a 6-row chest draws a stratum.
        assertTrue(Host.drawn(mc.frame(), "stratum").isEmpty());
        Host.openChest(mc, chest(54), 6);
        assertTrue(Host.drawn(mc.frame(), "stratum").isEmpty());
    }

    @Test
    void comparatorRanksByValueThenIdThenCountWithEmptiesLast() {
        Item template = new Item("keeper_armor_trim_smithing_template", 64);
        List<ItemStack> stacks = new ArrayList<>(List.of(ItemStack.EMPTY, new ItemStack(Items.SHULKER_BOX), new ItemStack(template),
                new ItemStack(Items.GLASS, 64), enchantedBow(), new ItemStack(Items.COMPASS), new ItemStack(Items.GLASS, 8),
                new ItemStack(Items.BOW), new ItemStack(Items.DRAGON_EGG), new ItemStack(Items.COBBLESTONE), new ItemStack(Items.ENDER_EYE),
                new ItemStack(Items.QUARTZ), new ItemStack(Items.EXPERIENCE_BOTTLE)));
        // The enchanted bow sits well above the plain one, the two glass stacks of equal id order
        // by count with 64 first, and the empty stack comes last.
        stacks.sort(ItemValueComparator.comparator());
        assertEquals(List.of("1 minecraft:dragon_egg", "1 minecraft:keeper_armor_trim_smithing_template", "1 minecraft:bow",
                "1 minecraft:shulker_box", "1 minecraft:experience_bottle", "1 minecraft:quartz", "1 minecraft:ender_eye",
                "1 minecraft:cobblestone", "1 minecraft:bow", "1 minecraft:compass",
                "64 minecraft:glass", "8 minecraft:glass", "0 minecraft:air"), stacks.stream().map(ItemStack::toString).toList());
    }

    @Test
    void qualifiesForARunOfExactly27FromOneContainerOutsideTheInventory() {
        mc.joinWorld(false);
        Inventory inventory = mc.player.getInventory();
        // A 27-slot chest menu qualifies with container id 1, but id 0 is refused for the same
        // chest.
        assertTrue(ShulkerSortHook.qualifies(new ChestMenu(MenuType.GENERIC_9x3, 1, inventory, new SimpleContainer(27), 3)));
        assertFalse(ShulkerSortHook.qualifies(new ChestMenu(MenuType.GENERIC_9x3, 0, inventory, new SimpleContainer(27), 3)));
        // A 54-slot chest is not a run of exactly 27, and the player's own inventory menu does not
        // qualify either.
        assertFalse(ShulkerSortHook.qualifies(new ChestMenu(MenuType.GENERIC_9x6, 1, inventory, new SimpleContainer(54), 6)));
        assertFalse(ShulkerSortHook.qualifies(mc.player.inventoryMenu));
        SimpleContainer a = new SimpleContainer(26), b = new SimpleContainer(1);
        // 53 slots: 26 from a, one from b, then the same 26 from a again. No stretch of 27 comes
        // from one container, so the menu is refused even though a fills 52 of them.
        AbstractContainerMenu split = new AbstractContainerMenu(null, 1) {
            {
                for (int i = 0; i < 26; i++) slots.add(new Slot(a, i, 0, 0));
                slots.add(new Slot(b, 0, 0, 0));
                for (int i = 0; i < 26; i++) slots.add(new Slot(a, i, 0, 0));
            }
        };
        assertFalse(ShulkerSortHook.qualifies(split));
    }
}
