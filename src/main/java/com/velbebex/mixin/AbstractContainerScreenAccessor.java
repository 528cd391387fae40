/*
 * Exposes a container screen's panel position and size so code outside the screen class can find
 * where the panel is drawn.
 */
package com.velbebex.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for the protected layout fields on {@link AbstractContainerScreen}.
 */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    /**
     * leftPos and topPos give the panel's top-left corner in screen coordinates.
     */
    @Accessor("leftPos")
    int velbeBex_getLeftPos();

    @Accessor("topPos")
    int velbeBex_getTopPos();

    @Accessor("imageWidth")
    int velbeBex_getImageWidth();

    @Accessor("imageHeight")
    int velbeBex_getImageHeight();
}
