package com.velbebex.sort;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Thin delegate that forwards sort requests to whichever handler was registered
 * via {@link #setHandler}.
 *
 * <p>If no handler is registered, calls are silently ignored.
 */
public final class SortRequester {

    /** Performs a sort for the given menu. */
    public interface Handler {
        void request(Minecraft mc, AbstractContainerMenu menu);
    }

    /**
     * The field is volatile so a handler set from one thread is seen by readers on another thread.
     */
    private static volatile Handler handler;

    private SortRequester() {}

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static boolean hasHandler() {
        return handler != null;
    }

    /** Forward the request. No-op when no handler is installed. */
    public static void request(Minecraft mc, AbstractContainerMenu menu) {
        // The handler is read into a local once, so a setHandler(null) in between cannot cause a
        // null call.
        Handler h = handler;
        if (h != null) h.request(mc, menu);
    }
}
