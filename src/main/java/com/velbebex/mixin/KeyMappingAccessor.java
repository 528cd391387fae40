package com.velbebex.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the current binding of a KeyMapping, which key presses are compared against.
 */
@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {

    /**
     * The key this mapping is currently bound to. Callers compare its
     * {@code getType()}/{@code getValue()} against the pressed key.
     */
    @Accessor("key")
    InputConstants.Key velbeBex_getKey();
}
