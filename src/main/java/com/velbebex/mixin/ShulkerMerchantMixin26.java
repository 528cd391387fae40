/*
 * Adds the sort-button click hook to the trading screen. A left-click over the button runs the
 * sort action and makes mouseClicked return true, so the screen never sees that click. Any other
 * click, or an error, which is logged, leaves the normal handling unchanged.
 */
package com.velbebex.mixin;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.sort.ShulkerSortHook;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MerchantScreen.class)
public abstract class ShulkerMerchantMixin26 {

    /**
     * Consume a left-click on the sort button of the trading screen.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void velbeBex_sortClick(MouseButtonEvent event, boolean doubleClick,
                                         CallbackInfoReturnable<Boolean> cir) {
        if (event.button() != 0) return;
        try {
            AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
            if (ShulkerSortHook.isOverButton(self, event.x(), event.y())) {
                ShulkerSortHook.onClick(self);
                // Setting the return value cancels the rest of the trading screen's mouseClicked.
                cir.setReturnValue(true);
            }
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex sort button click error", t);
        }
    }

}
