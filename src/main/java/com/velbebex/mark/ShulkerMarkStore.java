package com.velbebex.mark;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velbebex.mixin.InventoryAccessor;
import com.velbebex.util.ShulkerItemUtil;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Owns all persistent-mark state: a fingerprint -> mark map saved to
 * config/shulker-viewer-marks.json, and a periodic sweep that re-applies
 * remembered marks to shulkers that no longer carry one.
 */
public final class ShulkerMarkStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * LinkedHashMap keeps file order on load, so the oldest entries are still evicted first after
     * a restart.
     */
    private static final Type FILE_TYPE = new TypeToken<LinkedHashMap<String, Entry>>() {}.getType();

    /**
     * Caps the store so the map and file stay bounded; beyond this size the oldest entries are
     * dropped.
     */
    private static final int MAX_ENTRIES = 1024;

    private static final class Entry {
        // SerializedName not needed: field names are stable JSON keys.
        int icon = -1;
        String label = "";
    }

    private static final Map<String, Entry> STORE = new LinkedHashMap<>();

    private static boolean loaded;

    /** Set when the file could not be read; save then leaves it as it is, so its marks survive. */
    private static boolean unreadable;

    private ShulkerMarkStore() {}

    private static File file() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return null;
        File configDir = new File(mc.gameDirectory, "config");
        return new File(configDir, "shulker-viewer-marks.json");
    }

    // ---- fingerprint --------------------------------------------------------

    /**
     * Fingerprint built from the item id, an optional custom name, and the
     * non-empty contents (id*count). A content change yields a different
     * fingerprint. Empty shulkers with an identical id + name collide.
     */
    public static String fingerprint(ItemStack shulker) {
        // An empty string means no fingerprint; callers treat it as nothing to store or look up.
        if (shulker == null || shulker.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        Object key = BuiltInRegistries.ITEM.getKey(shulker.getItem());
        sb.append(key == null ? "?" : key.toString());

        // Only a custom name is added, so an unnamed box does not change key when the game
        // language changes.
        if (shulker.get(DataComponents.CUSTOM_NAME) != null) {
            sb.append('|').append(shulker.getHoverName().getString());
        }

        List<String> parts = new ArrayList<>();
        for (ItemStack s : ShulkerItemUtil.getShulkerContents(shulker)) {
            if (s.isEmpty()) continue;
            Object k = BuiltInRegistries.ITEM.getKey(s.getItem());
            parts.add((k == null ? "?" : k.toString()) + "*" + s.getCount());
        }
        // Sort so the fingerprint does not depend on slot order.
        parts.sort(String::compareTo);
        for (String p : parts) sb.append('|').append(p);
        return sb.toString();
    }

    // ---- persistence --------------------------------------------------------

    public static synchronized void load() {
        if (loaded) return;
        // Set before reading, so a failed read is never retried and the store stays empty for the
        // session.
        loaded = true;
        try {
            File f = file();
            if (f == null || !f.isFile()) return;
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                LinkedHashMap<String, Entry> data = GSON.fromJson(r, FILE_TYPE);
                if (data != null) {
                    // Entries replace the map only on a successful parse, so a broken file leaves
                    // it empty.
                    STORE.clear();
                    STORE.putAll(data);
                }
            }
        } catch (Throwable ignored) {
            // Fail open: an unreadable marks file must never block gameplay.
            unreadable = true;
        }
    }

    private static synchronized void save() {
        try {
            File f = file();
            if (f == null || unreadable) return;
            File parent = f.getParentFile();
            if (parent != null) parent.mkdirs();
            try (Writer w = Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(STORE, w);
            }
        } catch (Throwable ignored) {
            // Fail open.
        }
    }

    public static synchronized void remember(ItemStack shulker) {
        load();
        // load runs first so the new entry goes in after the saved ones and does not overwrite
        // them.
        if (shulker == null || shulker.isEmpty() || !ShulkerMarkUtil.hasMark(shulker)) return;
        String fp = fingerprint(shulker);
        if (fp.isEmpty()) return;

        Entry e = new Entry();
        e.icon = ShulkerMarkUtil.getMarkIndex(shulker);
        e.label = ShulkerMarkUtil.getLabel(shulker);
        // Removing first moves a re-marked shulker to the tail, since put on an existing key keeps
        // its old position.
        STORE.remove(fp); // re-insert at the tail (LRU)
        STORE.put(fp, e);
        while (STORE.size() > MAX_ENTRIES) {
            // Evicts from the head, i.e. the least recently remembered fingerprint.
            STORE.remove(STORE.keySet().iterator().next());
        }
        // The whole file is rewritten on each change.
        save();
    }

    public static synchronized void forget(ItemStack shulker) {
        load();
        String fp = fingerprint(shulker);
        if (fp.isEmpty()) return;
        if (STORE.remove(fp) != null) save();
    }

    // ---- re-apply sweep -----------------------------------------------------

    /** Call every client tick. Cheap: only acts when a persistent mark exists. */
    public static void tick(Minecraft mc) {
        if (mc == null || mc.player == null) return;
        // The counter goes up before the test, so the first sweep runs on the 20th tick; at 20
        // ticks per second that is about once a second.
        if (++tickCounter % 20 != 0) return; // ~1s sweep interval
        load();
        // Reads size outside the lock; a stale answer only delays or skips one sweep.
        if (STORE.isEmpty()) return;

        try {
            Inventory inv = mc.player.getInventory();
            NonNullList<ItemStack> items = ((InventoryAccessor) inv).velbeBex_getItems();
            for (int i = 0; i < items.size(); i++) {
                reapply(items.get(i));
            }
            reapply(mc.player.getOffhandItem());

            // Slots of the currently open container menu.
            if (mc.player.containerMenu != null) {
                for (Slot slot : mc.player.containerMenu.slots) {
                    if (slot.isActive() && slot.hasItem()) {
                        // Player inventory stacks may show up here again through menu slots;
                        // reapplying twice does nothing because a marked stack returns early.
                        reapply(slot.getItem());
                    }
                }
            }
        } catch (Throwable ignored) {
            // Fail open.
        }
    }

    private static int tickCounter;

    private static void reapply(ItemStack stack) {
        if (stack.isEmpty() || !ShulkerItemUtil.isShulkerBox(stack)) return;
        // Never overwrites an existing mark; the store only restores marks that are missing.
        if (ShulkerMarkUtil.hasMark(stack)) return; // already marked, nothing to do
        Entry e;
        synchronized (ShulkerMarkStore.class) {
            // Only the map read is locked; computing the fingerprint and writing the stack run
            // outside the lock.
            e = STORE.get(fingerprint(stack));
        }
        if (e == null) return;
        // A null label from a hand-edited file becomes an empty label.
        ShulkerMarkUtil.setMark(stack, e.icon, e.label == null ? "" : e.label);
    }
}
