package com.velbebex.gui;

import com.velbebex.util.ShulkerItemUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Read-only viewer for a shulker's contents. Shows the 27 items in a standard
 * 3-row container. Clicks and drags are swallowed, so the view cannot move,
 * place or remove anything. Esc closes it, returning to the parent screen.
 */
public class ShulkerContentViewScreen extends ContainerScreen {

    private final Screen parent;

    protected ShulkerContentViewScreen(ChestMenu menu, Inventory playerInventory, Component title, Screen parent) {
        super(menu, playerInventory, title);
        this.parent = parent;
    }

    public static ShulkerContentViewScreen create(ItemStack shulker, Screen parent) {
        Minecraft mc = Minecraft.getInstance();
        List<ItemStack> contents = ShulkerItemUtil.getShulkerContents(shulker);
        // Read-only by construction: a plain SimpleContainer is never written
        // back to the shulker.
        SimpleContainer container = new SimpleContainer(27);
        // Copies at most as many items as the util returns; if it returns more than 27, setItem
        // gets an index past the container and the create fails.
        for (int i = 0; i < contents.size(); i++) {
            container.setItem(i, contents.get(i));
        }
        // A 9x3 menu with 3 rows matches the 27-slot container; the 0 container id means no server
        // menu ever backs this view.
        ChestMenu menu = new ChestMenu(MenuType.GENERIC_9x3, 0, mc.player.getInventory(),
                container, 3);
        // Assumes mc.player is non-null, so this may only be called while in a world.
        return new ShulkerContentViewScreen(menu, mc.player.getInventory(), shulker.getHoverName(), parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the view is open.
        return false;
    }

    // Swallow all clicks/drags so nothing below can click through.
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Esc closes this screen (returning to the parent screen); all other
        // keys are swallowed so they can't hit vanilla's number-key hotbar swap.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            // Only Esc reaches the vanilla handler, which ends in onClose and so returns to the
            // parent.
            return super.keyPressed(event);
        }
        return true;
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // Reopens the parent instead of closing all screens, so the viewer acts as a pop-up
            // over it.
            minecraft.gui.setScreen(parent);
        }
    }
}
