package com.velbebex.util;

import com.velbebex.mixin.InventoryAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ShulkerEditUtil {
    private ShulkerEditUtil() {}

    /** True only when a local player exists and the client is hosting an integrated server. */
    public static boolean isSingleplayer(Minecraft mc) {
        if (mc == null || mc.player == null) return false;
        if (!mc.hasSingleplayerServer()) return false;
        IntegratedServer server = mc.getSingleplayerServer();
        return server != null;
    }

    /** Server-side player mirror, or null for multiplayer / not connected. */
    public static ServerPlayer serverPlayer(Minecraft mc) {
        if (!isSingleplayer(mc)) return null;
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null || mc.player == null) return null;
        // The lookup is by UUID and can still return null if the server has no player with that
        // id.
        return server.getPlayerList().getPlayer(mc.player.getUUID());
    }

    /**
     * Locate an ItemStack by reference within the player's main inventory and
     * return the slot index, or -1 if not found.
     */
    public static int findPlayerMainSlot(Minecraft mc, ItemStack ref) {
        // An empty stack is never looked up, because several slots can hold EMPTY and a reference
        // match on it would be meaningless.
        if (mc == null || mc.player == null || ref == null || ref.isEmpty()) return -1;
        // Vanilla player.getInventory() returns Inventory which holds an items NonNullList.
        NonNullList<ItemStack> items =
                ((InventoryAccessor) mc.player.getInventory()).velbeBex_getItems();
        for (int i = 0; i < items.size(); i++) {
            // Matching is by identity, not equality, so only the exact stack object counts; an
            // equal copy returns -1.
            if (items.get(i) == ref) return i;
        }
        return -1;
    }
}
