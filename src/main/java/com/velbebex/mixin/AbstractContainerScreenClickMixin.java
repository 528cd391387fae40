/*
 * Adds two HEAD injections into class_465. One checks method_25402 clicks against the
 * ShulkerSortHook button and runs a sort. The other matches method_25404 key input against the
 * MARK_BIND key and tries to open the mark screen through VelbeBexClient. Each handler sets the
 * callback's return value to true only when it acts, which cancels the original method; otherwise
 * the original runs. Errors are logged and swallowed, so input handling carries on normally.
 */
package com.velbebex.mixin;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.gui.ShulkerContentViewScreen;
import com.velbebex.sort.ShulkerSortHook;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_3675;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_465.class)
public abstract class AbstractContainerScreenClickMixin {

    /**
     * 左键点击落在排序按钮上时执行排序，并消费该次点击。
     */
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void velbeBex_sortClick(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        // Only a button value of 0 goes on; any other value returns early and leaves the click to
        // the original method.
        if (click.method_74245() != 0) {
            return;
        }
        try {
            // The cast goes through Object because the mixin class is not a subtype of class_465
            // at compile time.
            class_465<?> self = (class_465<?>) (Object) this;
            // A click that misses the button falls through without setting a return value, so the
            // original method still handles it.
            if (ShulkerSortHook.isOverButton(self, click.comp_4798(), click.comp_4799())) {
                ShulkerSortHook.onClick(self);
                cir.setReturnValue(true);
            }
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex sort button click error", t);
        }
    }

    /**
     * 在容器界面按下标记键时尝试打开标记界面
     */
    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void velbeBex_markKey(class_11908 input, CallbackInfoReturnable<Boolean> cir) {
        try {
            class_465<?> self = (class_465<?>) (Object) this;
            // 潜影盒内容查看界面中不处理；其余容器界面一律允许
            if ((Object) self instanceof ShulkerContentViewScreen) {
                return;
            }

            class_3675.class_306 bindKey = ((KeyMappingAccessor) VelbeBexClient.MARK_BIND).velbeBex_getKey();
            if (bindKey.method_1442() != class_3675.class_307.field_1668) {
                return; // 只处理键盘绑定
            }
            // A different key returns early, so every other key reaches the original method
            // unchanged.
            if (input.comp_4795() != bindKey.method_1444()) {
                return;
            }

            // The press is consumed only when tryOpenMarkScreen reports true; on false the
            // original method still handles the key.
            if (VelbeBexClient.tryOpenMarkScreen()) {
                cir.setReturnValue(true);
            }
        } catch (Throwable t) {
            VelbeBexClient.LOGGER.error("VelbeBex mark key error", t);
        }
    }
}
