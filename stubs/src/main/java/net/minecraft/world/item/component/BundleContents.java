// Stand-in for the bundle_contents component: copies of the stacks in a bundle.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    private final List<ItemStack> items;

    public BundleContents(List<ItemStack> items) { this.items = items.stream().map(ItemStack::copy).toList(); }

    public Stream<ItemStack> itemCopyStream() { return items.stream().map(ItemStack::copy); }

    @Override public boolean equals(Object o) { return o instanceof BundleContents b && ItemStack.listMatches(items, b.items); }

    /**
     * The hash uses only the number of stacks, unlike the game, which hashes the stacks
     * themselves.
     */
    @Override public int hashCode() { return items.size(); }
}
