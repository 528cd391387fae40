// Stand-in for a chest menu: rows of 9 container slots, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        this.rows = rows;
        addSlots(container, rows * 9, 8, 18);
        addPlayerInventory(inventory, 8, 31 + rows * 18);
    }

    public int getRowCount() { return rows; }
}
