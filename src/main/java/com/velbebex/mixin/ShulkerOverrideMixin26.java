/*
 * Applies three hooks to both the recipe-book screens and the creative inventory: the extract
 * handler after render-state extraction, the sort-button click, and the mark key that opens the
 * mark screen. Each hook wraps its work in a try that logs and swallows errors, so the screen
 * keeps its normal behaviour if a handler fails.
 */
package com.velbebex.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.velbebex.client.VelbeBexClient;
import com.velbebex.sort.ShulkerSortHook;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shared hooks for {@link AbstractRecipeBookScreen} and {@link CreativeModeInventoryScreen}:
 * extract handler, sort-button click and mark key.
 */
@Mixin({AbstractRecipeBookScreen.class, CreativeModeInventoryScreen.class})
public abstract class ShulkerOverrideMixin26 {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void velbeBex_afterExtract(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTicks,
                                            CallbackInfo ci) {
        try {
            // One mixin serves two screen classes, so this is cast to their common
            // AbstractContainerScreen type before being handed on.
            AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
            VelbeBexClient.onExtract(self, g, mouseX, mouseY);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex extract handler error", t);
        }
    }

    /**
     * Consume a left-click on the sort button. Returning {@code true} at HEAD short-circuits the
     * rest of {@code mouseClicked}, so the click is not handled a second time.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void velbeBex_sortClick(MouseButtonEvent event, boolean doubleClick,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Right and middle clicks return early and reach the screen's own handler.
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

    /**
     * Open the mark screen when the bound mark key is pressed.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void velbeBex_markKey(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        try {
            InputConstants.Key bindKey = ((KeyMappingAccessor) VelbeBexClient.MARK_BIND).velbeBex_getKey();
            // Only keyboard bindings are matched; a mark key bound to a mouse button is skipped
            // here, because its value would otherwise be compared against a keyboard key code.
            if (bindKey.getType() != InputConstants.Type.KEYSYM) return;
            if (event.key() != bindKey.getValue()) return;
            // The key is consumed only when the mark screen actually opens; otherwise keyPressed
            // continues and the screen handles the key as usual.
            if (VelbeBexClient.tryOpenMarkScreen()) cir.setReturnValue(true);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex mark key error", t);
        }
    }
}
