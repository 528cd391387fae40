/*
 * Hooks two class_465 render paths. At the head of method_2380 it swaps the original output for
 * VelbeBexRenderer's container tooltip while a preview is visible. At the return of method_25394
 * it draws the sort button through ShulkerSortHook. Render errors are logged rather than thrown.
 */
package com.velbebex.mixin;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.renderer.VelbeBexRenderer;
import com.velbebex.sort.ShulkerSortHook;

import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class AbstractContainerScreenMixin {

    @Inject(method = "method_2380", at = @At("HEAD"), cancellable = true)
    private void velbeBex_hideVanillaTooltip(class_332 graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // With no preview visible the injection does nothing and the original method_2380 runs.
        if (VelbeBexClient.isPreviewVisible()) {
            try {
                VelbeBexRenderer.renderContainerTooltip(graphics, VelbeBexClient.getHoveredItem(), mouseX, mouseY);
            } catch (Throwable t) {
                VelbeBexClient.LOGGER.error("VelbeBex preview render error", t);
            }
            // The cancel sits outside the try, so the original output stays hidden even when the
            // custom render throws.
            ci.cancel();
        }
    }

    /**
     * 在容器界面渲染结束后绘制排序按钮
     */
    @Inject(method = "method_25394", at = @At("RETURN"))
    private void velbeBex_renderSortButton(class_332 graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        try {
            class_465<?> self = (class_465<?>) (Object) this;
            ShulkerSortHook.render(self, graphics, mouseX, mouseY);
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex sort button render error", t);
        }
    }
}
