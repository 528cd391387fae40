// Stand-in for the integrated server's player: its own inventory, menus it opens (the client
// opens a screen on the same menu, standing in for the open-screen packet) and items it drops.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final IntegratedServer server;

    public ServerPlayer(IntegratedServer server, UUID uuid) {
        super(uuid);
        this.server = server;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        int id = server.nextContainerId();
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft client = Minecraft.getInstance();
        client.player.containerMenu = menu;
        client.gui.setScreen(menu instanceof ShulkerBoxMenu box
                ? new ShulkerBoxScreen(box, client.player.getInventory(), provider.getDisplayName())
                : new ContainerScreen((ChestMenu) menu, client.player.getInventory(), provider.getDisplayName()));
        return OptionalInt.of(id);
    }

    /** The stack lands in the world, where it is kept. */
    public void drop(ItemStack stack, boolean throwRandomly) { server.droppedItems.add(stack); }
}
