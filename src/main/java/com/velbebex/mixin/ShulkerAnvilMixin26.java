package com.velbebex.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.velbebex.client.VelbeBexClient;

import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * AnvilScreen overrides keyPressed (for its rename field), so the mark key is hooked here
 * separately.
 */
@Mixin(AnvilScreen.class)
public abstract class ShulkerAnvilMixin26 {

    /**
     * Eat the bound mark key on an anvil before the anvil handles it, so the mark screen opens.
     * Only consumed when {@code tryOpenMarkScreen} succeeds; otherwise the event falls through
     * untouched.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void velbeBex_markKey(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // AnvilScreen overrides keyPressed and handles the key itself, so the
        // AbstractContainerScreen hook may not run here.
        try {
            InputConstants.Key bindKey = ((KeyMappingAccessor) VelbeBexClient.MARK_BIND).velbeBex_getKey();
            if (bindKey.getType() != InputConstants.Type.KEYSYM) return;
            if (event.key() != bindKey.getValue()) return;
            // The key is consumed only when the mark screen opens, so typing in the rename box
            // otherwise keeps working.
            if (VelbeBexClient.tryOpenMarkScreen()) cir.setReturnValue(true);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex mark key error", t);
        }
    }
}
