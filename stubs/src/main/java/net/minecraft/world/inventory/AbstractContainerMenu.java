// Stand-in for a container menu: its slots, id and the stack on the cursor.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) { this.containerId = containerId; }

    protected void addSlots(Container container, int count, int x, int y) {
        for (int i = 0; i < count; i++) slots.add(new Slot(container, i, x + i % 9 * 18, y + i / 9 * 18));
    }

    /** The player's 27 main slots and, 58 pixels below, the hotbar. */
    protected void addPlayerInventory(Inventory inventory, int x, int y) {
        for (int i = 9; i < 36; i++) slots.add(new Slot(inventory, i, x + i % 9 * 18, y + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) slots.add(new Slot(inventory, i, x + i * 18, y + 58));
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public void broadcastChanges() {}

    public void broadcastFullState() { broadcastChanges(); }

    public void slotsChanged(Container container) {}

    public void removed(Player player) {}

    public boolean stillValid(Player player) { return true; }
}
