/*
 * Sorts the 27 leading slots of the open container in one call by working on the server player's
 * copy of the menu. It takes a snapshot of the slots, builds the target order with
 * ItemValueComparator, and writes and broadcasts only when the target differs from the snapshot.
 * request takes the same parameters as SortRequester.Handler.request. isActive always returns
 * false and tick does nothing, because no work carries over between calls.
 */
package com.velbebex.sort;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.util.ShulkerEditUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Single-call sort. Reads the 27 slots, computes the sorted target via
 * {@link ItemValueComparator}, writes it back into the slots, and broadcasts the changes.
 */
public final class ShulkerSortQueue {
    private static final int SIZE = 27;

    private ShulkerSortQueue() {}

    /** Always false; the sort completes within a single call. */
    public static boolean isActive() {
        return false;
    }

    public static void request(Minecraft mc, AbstractContainerMenu menu) {
        if (mc == null || mc.player == null) return;
        if (!(VelbeBexClient.currentScreen(mc) instanceof AbstractContainerScreen)) return;
        // Only the menu the player currently has open is sorted, so a request for a stale menu is
        // dropped.
        if (mc.player.containerMenu != menu) return;

        // A null server player is refused with the same singleplayer-only message that onClick
        // shows.
        ServerPlayer sp = ShulkerEditUtil.serverPlayer(mc);
        if (sp == null) {
            VelbeBexClient.showActionBar(Component.translatable("shulker-viewer.msg.sorting_singleplayer_only")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // The server player's menu holds the real contents; its broadcast brings them to this view.
        if (sp.containerMenu.containerId != menu.containerId) return;
        // From here on, every read and write goes to the server-side menu, which the id check
        // above ties to the same container.
        menu = sp.containerMenu;

        List<ItemStack> cur = snap(menu);
        List<ItemStack> want = sortedCopy(cur);
        // When every position matches in item, components and count, nothing would change, so no
        // slot is written and nothing is broadcast.
        if (listsEqual(cur, want)) {
            VelbeBexClient.showActionBar(Component.translatable("shulker-viewer.msg.already_sorted"));
            return;
        }

        VelbeBexClient.showActionBar(Component.translatable("shulker-viewer.msg.sorting"));

        int n = Math.min(SIZE, menu.slots.size());
        for (int i = 0; i < n; i++) {
            // Each slot gets its own copy, so no slot shares an ItemStack instance with the list.
            menu.slots.get(i).set(want.get(i).copy());
        }
        menu.broadcastChanges();

        VelbeBexClient.showActionBar(Component.translatable("shulker-viewer.msg.sorted"));
    }

    /** No-op. */
    public static void tick(Minecraft mc) {}

    private static List<ItemStack> snap(AbstractContainerMenu menu) {
        List<ItemStack> r = new ArrayList<>(SIZE);
        int n = Math.min(SIZE, menu.slots.size());
        for (int i = 0; i < n; i++) r.add(menu.slots.get(i).getItem().copy());
        while (r.size() < SIZE) r.add(ItemStack.EMPTY);
        return r;
    }

    private static List<ItemStack> sortedCopy(List<ItemStack> src) {
        List<ItemStack> r = new ArrayList<>(SIZE);
        // Empties are dropped before sorting and added back as padding, so gaps close up:
        // [stone×12, empty, diamond×3] becomes [diamond×3, stone×12, empty, ...].
        for (ItemStack s : src) if (!s.isEmpty()) r.add(s.copy());
        r.sort(ItemValueComparator.comparator());
        while (r.size() < SIZE) r.add(ItemStack.EMPTY);
        return r;
    }

    private static boolean eq(ItemStack a, ItemStack b) {
        // Two empty stacks always match; otherwise the count, the item and the components must all
        // match.
        if (a.isEmpty() && b.isEmpty()) return true;
        if (a.isEmpty() || b.isEmpty()) return false;
        if (a.getCount() != b.getCount()) return false;
        return ItemStack.isSameItemSameComponents(a, b);
    }

    private static boolean listsEqual(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!eq(a.get(i), b.get(i))) return false;
        return true;
    }
}
