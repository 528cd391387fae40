/*
 * Gives the enchanting screen two hooks that the generic container screen also gets. After each
 * render-state extraction, the screen is handed to the shared extract handler. A left-click over
 * the sort button runs the sort action and is reported as handled. Both hooks catch and log any
 * error, so a failure never escapes into the screen's own code.
 */
package com.velbebex.mixin;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.sort.ShulkerSortHook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentScreen.class)
public abstract class ShulkerEnchantMixin26 {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void velbeBex_afterExtract(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks,
                                            CallbackInfo ci) {
        try {
            // The cast goes through Object because the mixin class is not a screen type at compile
            // time; at runtime, this is the EnchantmentScreen.
            AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
            VelbeBexClient.onExtract(self, g, mouseX, mouseY);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex extract handler error", t);
        }
    }

    /**
     * Consume a left-click on the sort button of the enchanting screen.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void velbeBex_sortClick(MouseButtonEvent event, boolean doubleClick,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Only button 0, the left button, is considered; other buttons pass straight to the
        // screen's own handler.
        if (event.button() != 0) return;
        try {
            AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
            if (ShulkerSortHook.isOverButton(self, event.x(), event.y())) {
                ShulkerSortHook.onClick(self);
                cir.setReturnValue(true);
            }
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex sort button click error", t);
        }
    }
}
