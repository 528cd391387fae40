// Stand-in for a container menu: its slots, id and the stack on the cursor. A pickup click swaps the
// slot and the cursor stack, a swap click the slot and that hotbar slot; closing puts the cursor
// stack back into the player's inventory.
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

    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        Slot slot = slots.get(slotId);
        ItemStack stack = slot.getItem();
        if (input == ContainerInput.SWAP) {
            slot.set(player.getInventory().getItem(button));
            player.getInventory().setItem(button, stack);
        } else {
            slot.set(carried);
            carried = stack;
        }
    }

    public void removed(Player player) {
        // Only empty main slots are tried; the game also merges into matching stacks and drops
        // what does not fit.
        for (int i = 0; i < 36 && !carried.isEmpty(); i++) {
            if (player.getInventory().getItem(i).isEmpty()) {
                player.getInventory().setItem(i, carried);
                carried = ItemStack.EMPTY;
            }
        }
    }

    public boolean stillValid(Player player) { return true; }
}
