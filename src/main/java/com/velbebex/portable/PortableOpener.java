package com.velbebex.portable;

import net.minecraft.client.Minecraft;

/**
 * Optional client-side handler for opening a portable shulker box from the
 * player's inventory. Nothing happens until a handler is set.
 */
public final class PortableOpener {

    /** Item-stack location sections. */
    public static final int SECTION_MAIN = 0;
    /**
     * Sections are plain ints passed through the handler to the menu; the menu treats any value
     * other than SECTION_OFFHAND as a main-inventory slot.
     */
    public static final int SECTION_OFFHAND = 1;

    public interface Handler {
        /**
         * Opens the portable shulker box found at the given location.
         *
         * @param section {@link #SECTION_MAIN} or {@link #SECTION_OFFHAND}
         * @param index   main-inventory slot index; ignored for offhand
         * @return true if a portable shulker was found and handled here
         */
        boolean open(Minecraft mc, int section, int index);
    }

    /**
     * Volatile, so a handler set from another thread is seen by the tick without locking.
     */
    private static volatile Handler handler;

    private PortableOpener() {}

    public static void setHandler(Handler h) { handler = h; }

    public static boolean hasHandler() { return handler != null; }

    public static boolean open(Minecraft mc, int section, int index) {
        // Read once into a local, so a concurrent setHandler(null) can't null it between the check
        // and the call.
        Handler h = handler;
        return h != null && h.open(mc, section, index);
    }
}
