// Stand-in for the player's own menu (container id 0): main slots, hotbar and offhand. On the
// server its changes are copied to the client's inventory where they differ (the sync packets).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    /** The client's inventory that this server menu is synced to; null on the client. */
    public Inventory syncTarget;

    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        this.inventory = inventory;
        // The game's menu puts crafting and armour slots first, as 0-8.
        addPlayerInventory(inventory, 8, 84);
        slots.add(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public void broadcastChanges() {
        if (syncTarget == null) return;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!ItemStack.matches(inventory.getItem(i), syncTarget.getItem(i))) syncTarget.setItem(i, inventory.getItem(i).copy());
        }
    }
}
