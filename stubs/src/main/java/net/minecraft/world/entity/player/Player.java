// Stand-in for a player: inventory, its menu and the open one, and the action bar messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player {
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    /** What the action bar showed, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>();

    protected Player(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }

    public Inventory getInventory() { return inventory; }

    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }

    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }

    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
}
