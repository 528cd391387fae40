package com.velbebex.mixin;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Field accessor for the protected slot list + selected hotbar index on
 * {@link Inventory}.
 */
@Mixin(Inventory.class)
public interface InventoryAccessor {

    /**
     * The main slot list; mirrorToServer relies on client and server using the same index for the
     * same slot.
     */
    @Accessor("items")
    NonNullList<ItemStack> velbeBex_getItems();

    @Accessor("selected")
    int velbeBex_getSelected();
}
