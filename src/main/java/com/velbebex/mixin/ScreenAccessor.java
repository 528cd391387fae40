package com.velbebex.mixin;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker accessor for the protected widget-registration method on {@link Screen}.
 * Used to add custom widgets to the current screen without subclassing it.
 */
@Mixin(Screen.class)
public interface ScreenAccessor {

    /**
     * Calls {@code addRenderableWidget}; the widget must implement
     * {@code GuiEventListener}, {@code Renderable} and {@code NarratableEntry}.
     */
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T velbeBex_addWidget(T widget);
}
