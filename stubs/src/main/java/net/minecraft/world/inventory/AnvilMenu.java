// Stand-in for the anvil menu: two inputs and the result, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class AnvilMenu extends AbstractContainerMenu {
    public AnvilMenu(int containerId, Inventory inventory) {
        super(null, containerId);
        // Slots sit 18 pixels apart here; the game places them at x 27, 76 and 134.
        addSlots(new SimpleContainer(3), 3, 27, 47);
        addPlayerInventory(inventory, 8, 84);
    }
}
