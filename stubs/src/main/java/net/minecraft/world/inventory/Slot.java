// Stand-in for a menu slot: one slot of a container, at a position in the screen.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int index;
    public final int x;
    public final int y;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return index; }

    public boolean isActive() { return true; }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public ItemStack getItem() { return container.getItem(index); }

    public void set(ItemStack stack) {
        container.setItem(index, stack);
        container.setChanged();
    }
}
