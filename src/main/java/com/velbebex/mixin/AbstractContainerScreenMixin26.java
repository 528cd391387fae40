package com.velbebex.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.velbebex.client.VelbeBexClient;
import com.velbebex.gui.ShulkerContentViewScreen;
import com.velbebex.renderer.VelbeBexRenderer;
import com.velbebex.sort.ShulkerSortHook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks {@link AbstractContainerScreen}: replaces the vanilla tooltip with the shulker preview,
 * handles clicks on the sort button, opens the mark screen on the mark key, and runs the
 * extract handler after each render-state extraction.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin26 {

    /**
     * Replace the vanilla item tooltip with our preview while the preview is visible.
     */
    @Inject(method = "extractTooltip", at = @At("HEAD"), cancellable = true)
    private void velbeBex_hideVanillaTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY,
                                                  CallbackInfo ci) {
        // With the preview hidden, the vanilla tooltip runs unchanged.
        if (!VelbeBexClient.isPreviewVisible()) return;
        try {
            VelbeBexRenderer.renderContainerTooltip(g, VelbeBexClient.getHoveredItem(), mouseX, mouseY);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex preview render error", t);
        }
        // Cancels even after a render error, so a failed preview never shows the vanilla tooltip
        // beneath it.
        ci.cancel();
    }

    /**
     * Consume a left-click on the sort button. Returning {@code true} at HEAD short-circuits the
     * rest of {@code mouseClicked}, so the click is not handled a second time.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void velbeBex_sortClick(MouseButtonEvent event, boolean doubleClick,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Only button 0, the left button, is handled; other buttons go on to vanilla handling.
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

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void velbeBex_markKey(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        try {
            // ShulkerContentViewScreen extends AbstractContainerScreen, so without this
            // guard the mark key would open a mark screen on top of the content view.
            if ((Object) this instanceof ShulkerContentViewScreen) return;
            // Reads the bound key on every press, so rebinding in controls takes effect at once.
            InputConstants.Key bindKey = ((KeyMappingAccessor) VelbeBexClient.MARK_BIND).velbeBex_getKey();
            // Only keyboard bindings are matched; a mouse-button binding never triggers the mark
            // screen here.
            if (bindKey.getType() != InputConstants.Type.KEYSYM) return;
            if (event.key() != bindKey.getValue()) return;
            if (VelbeBexClient.tryOpenMarkScreen()) cir.setReturnValue(true);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex mark key error", t);
        }
    }

    /**
     * Runs {@link VelbeBexClient#onExtract} at the end of {@code extractRenderState}.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void velbeBex_afterExtract(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks,
                                            CallbackInfo ci) {
        try {
            AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
            // Runs at TAIL so anything drawn here lands over the vanilla screen content.
            VelbeBexClient.onExtract(self, g, mouseX, mouseY);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex extract handler error", t);
        }
    }
}
