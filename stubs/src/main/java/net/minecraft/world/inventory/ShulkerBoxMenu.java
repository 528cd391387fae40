// Stand-in for the shulker box menu: 27 box slots, then the player's 36.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId, Inventory inventory, Container container) {
        super(null, containerId);
        // The game's box slots refuse shulker boxes; these slots accept anything.
        addSlots(container, 27, 8, 18);
        addPlayerInventory(inventory, 8, 84);
    }
}
