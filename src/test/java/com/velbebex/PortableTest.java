/*
 * Covers opening a shulker box from the player's own inventory as a portable container, with the
 * use key on a held box or a right click over a box in a screen. The integrated server opens a
 * PortableShulkerMenu, and on close the edits reach both the server's and the client's stack. A
 * box gone from its slot at close has its contents dropped at the player. Each test joins its own
 * world with a new named box.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velbebex.portable.PortableShulkerMenu;
import com.velbebex.util.ShulkerItemUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.HitResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PortableTest {
    static final Minecraft mc = Host.start(null);
    ItemStack box;

    @BeforeEach
    void newBox() {
        // Releasing the right button and ticking first clears any press left over from the
        // previous test.
        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mc.tick();
        box = Host.named(Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 3), ItemStack.EMPTY, new ItemStack(Items.TORCH, 9)), "Kit");
    }

    /**
     * The integrated server's player with the client player's UUID.
     */
    static ServerPlayer serverPlayer() { return mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()); }

    /**
     * Press without release, and the tick acts on it.
     */
    static void useKey() {
        mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mc.tick();
    }

    /**
     * The first three of the box's 27 slots.
     */
    static List<String> contents(ItemStack stack) {
        return ShulkerItemUtil.getShulkerContents(stack).subList(0, 3).stream().map(ItemStack::toString).toList();
    }

    @Test
    void useKeyOpensTheHeldBoxAndEditsAreWrittenBack() {
        mc.joinWorld(true, ItemStack.EMPTY, box);
        // The box is in hotbar slot 1, the one selected.
        mc.player.getInventory().setSelectedSlot(1);
        useKey();
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.gui.screen();
        PortableShulkerMenu menu = assertInstanceOf(PortableShulkerMenu.class, screen.getMenu());
        assertEquals("Kit", screen.getTitle().getString());
        // The menu's first slots mirror the box's contents in order, the empty one included.
        assertEquals(List.of("3 minecraft:diamond", "0 minecraft:air", "9 minecraft:torch"),
                menu.slots.subList(0, 3).stream().map(s -> s.getItem().toString()).toList());
        mc.tick();
        // After a tick the client's open container menu is this same menu.
        assertSame(menu, mc.player.containerMenu);

        menu.slots.get(1).set(new ItemStack(Items.GOLD_INGOT, 4));
        menu.slots.get(0).set(ItemStack.EMPTY);
        mc.press(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.gui.screen());
        List<String> edited = List.of("0 minecraft:air", "4 minecraft:gold_ingot", "9 minecraft:torch");
        // Esc closes the menu, and both the server's and the client's box hold the edit.
        assertEquals(edited, contents(serverPlayer().getInventory().getItem(1)));
        assertEquals(edited, contents(mc.player.getInventory().getItem(1)));
    }

    @Test
    void offhandOpensWhenTheMainHandIsEmptyAndABlockTakesTheClick() {
        mc.joinWorld(true);
        // The main hand is empty, and both sides hold the box in the offhand.
        mc.player.getInventory().setItem(Inventory.SLOT_OFFHAND, box);
        serverPlayer().getInventory().setItem(Inventory.SLOT_OFFHAND, box.copy());
        // When the crosshair is on a block, the use key goes to the block and nothing opens; on a
        // miss, the offhand box opens.
        mc.hitResult = new HitResult(HitResult.Type.BLOCK);
        useKey();
        assertNull(mc.gui.screen());

        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mc.tick();
        mc.hitResult = new HitResult(HitResult.Type.MISS);
        useKey();
        assertEquals("Kit", mc.gui.screen().getTitle().getString());
    }

    @Test
    void boxThatLeftItsSlotIsDroppedAtThePlayer() {
        mc.joinWorld(true, box);
        useKey();
        // The server's slot is emptied while the box is open.
        serverPlayer().getInventory().setItem(0, ItemStack.EMPTY);
        mc.press(GLFW.GLFW_KEY_ESCAPE);
        // On close the contents are dropped: 3 diamonds and 9 torches, the empty slot giving
        // nothing.
        assertEquals("[3 minecraft:diamond, 9 minecraft:torch]", mc.getSingleplayerServer().droppedItems.toString());
        assertTrue(serverPlayer().getInventory().getItem(0).isEmpty());
    }

    @Test
    void theOpenBoxStaysInItsSlotAndTheCursorStackComesBackOnClose() {
        mc.joinWorld(true, box, ItemStack.EMPTY, new ItemStack(Items.COBBLESTONE, 5));
        useKey();
        Inventory inventory = serverPlayer().getInventory();
        // Clicking the open box's own slot leaves it there, and clicking the cobblestone picks it
        // up onto the cursor.
        for (ItemStack stack : List.of(inventory.getItem(0), inventory.getItem(2))) {
            Host.hover(mc, stack);
            mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
            mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        mc.press(GLFW.GLFW_KEY_ESCAPE);
        // Nothing is dropped: the box stays in slot 0, and the cursor's cobblestone returns to the
        // first empty slot, 1.
        assertEquals("[]", mc.getSingleplayerServer().droppedItems.toString());
        assertEquals(List.of("3 minecraft:diamond", "0 minecraft:air", "9 minecraft:torch"), contents(inventory.getItem(0)));
        assertEquals("5 minecraft:cobblestone", inventory.getItem(1).toString());
    }

    @Test
    void rightClickInAScreenOpensOnlyThePlayersOwnBox() {
        mc.joinWorld(true, box, new ItemStack(Items.DIAMOND));
        Screen inventory = new InventoryScreen(mc.player);
        mc.gui.setScreen(inventory);
        Host.hover(mc, mc.player.getInventory().getItem(0));
        mc.frame();
        // With a stack on the cursor the right click does nothing; with an empty cursor it opens
        // the hovered box.
        mc.player.inventoryMenu.setCarried(new ItemStack(Items.DIAMOND));
        useKey();
        assertSame(inventory, mc.gui.screen());

        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mc.tick();
        mc.player.inventoryMenu.setCarried(ItemStack.EMPTY);
        useKey();
        assertInstanceOf(PortableShulkerMenu.class, mc.player.containerMenu);

        // Close the box and release the button, so the chest is opened from a clean state.
        mc.press(GLFW.GLFW_KEY_ESCAPE);
        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mc.tick();
        SimpleContainer chest = new SimpleContainer(27);
        chest.setItem(4, box.copy());
        Screen chestScreen = Host.openChest(mc, chest, 3);
        Host.hover(mc, chest.getItem(4));
        mc.frame();
        useKey();
        // A box inside a chest does not open; the action bar explains why instead.
        assertSame(chestScreen, mc.gui.screen());
        assertEquals("Only boxes from your own inventory can be opened",
                Host.actionBar(mc).getString());
    }

    @Test
    void nothingOpensWithoutAnIntegratedServer() {
        // Without an integrated server the use key opens nothing.
        mc.joinWorld(false, box);
        useKey();
        assertNull(mc.gui.screen());
    }
}
