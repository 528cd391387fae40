// Stand-in for the container component of a shulker box: copies of its slot stacks.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    public void copyInto(List<ItemStack> slots) {
        for (int i = 0; i < slots.size(); i++) slots.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    @Override public boolean equals(Object o) {
        return o instanceof ItemContainerContents c && ItemStack.listMatches(items, c.items);
    }

    /**
     * The hash uses only the number of stored stacks, unlike the game, which hashes the stacks
     * themselves.
     */
    @Override public int hashCode() { return items.size(); }
}
