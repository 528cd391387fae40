// Stand-in for the custom_data component: an immutable copy of a compound.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/**
 * The constructor and tag() skip the copying the game does.
 */
public record CustomData(CompoundTag tag) {
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public CompoundTag copyTag() { return tag.copy(); }
}
