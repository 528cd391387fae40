// Stand-in for a player's inventory: 36 main slots (0-8 the hotbar), then the offhand (slot 36).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /**
     * No armour slots here: offhand is slot 36, where the game's is 40.
     */
    public static final int SLOT_OFFHAND = 36;

    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    @Override public int getContainerSize() { return 37; }

    @Override public ItemStack getItem(int slot) { return slot == SLOT_OFFHAND ? offhand : items.get(slot); }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_OFFHAND) offhand = stack;
        else items.set(slot, stack);
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public void setSelectedSlot(int slot) { selected = slot; }
}
