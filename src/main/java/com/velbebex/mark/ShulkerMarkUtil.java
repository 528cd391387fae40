package com.velbebex.mark;

import com.velbebex.mixin.InventoryAccessor;
import com.velbebex.util.ShulkerEditUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * Reads/writes the shulker-mark label + icon, stored in the shulker stack's
 * {@code minecraft:custom_data} under the {@code "shulker-viewer"} root key:
 * <pre>
 * minecraft:custom_data { "shulker-viewer": { mark: &lt;int&gt;, label: "&lt;text&gt;", id: "&lt;uuid&gt;" } }
 * </pre>
 * <p>
 * The stored {@code mark} value is an icon index into {@link #ICONS}.
 * Only this one key is touched, so other custom data on the stack is kept.
 */
public final class ShulkerMarkUtil {

    /**
     * Changing this key orphans marks already saved on existing stacks, since reads and clears
     * look only under this name.
     */
    public static final String TAG_ROOT = "shulker-viewer";
    private static final String KEY_MARK = "mark";
    private static final String KEY_LABEL = "label";
    // Per-stack identity, stored alongside mark/label under the same tag root.
    private static final String KEY_ID = "id";

    /** Sentinel: no icon set. */
    public static final int NO_ICON = -1;

    /**
     * Labels are trimmed first and then cut to this many chars, so a 40-char label keeps its first
     * 32.
     */
    public static final int MAX_LABEL_LENGTH = 32;

    /**
     * The icons selectable for a mark; the stored mark is an index into this
     * list, so its order must stay stable.
     */
    public static final List<Item> ICONS = List.of(
            Items.DIAMOND_PICKAXE, Items.NETHERITE_PICKAXE, Items.IRON_PICKAXE,
            Items.DIAMOND_SWORD, Items.NETHERITE_SWORD, Items.BOW, Items.CROSSBOW,
            Items.SHIELD, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_HOE,
            Items.FISHING_ROD, Items.TORCH, Items.COBBLESTONE, Items.OAK_PLANKS,
            Items.GLASS, Items.CHEST, Items.ENDER_CHEST, Items.FURNACE,
            Items.CRAFTING_TABLE, Items.ANVIL, Items.ENCHANTING_TABLE,
            Items.BEACON, Items.TNT, Items.ENDER_PEARL, Items.DIAMOND,
            Items.EMERALD, Items.GOLD_INGOT, Items.REDSTONE, Items.BOOKSHELF,
            Items.IRON_SWORD, Items.SHEARS, Items.MACE, Items.TRIDENT, Items.ELYTRA,
            Items.FLINT_AND_STEEL, Items.LANTERN, Items.HOPPER, Items.BREWING_STAND,
            Items.OBSERVER, Items.PISTON, Items.ENDER_EYE, Items.IRON_INGOT,
            Items.NETHERITE_INGOT, Items.LAPIS_LAZULI, Items.QUARTZ,
            Items.AMETHYST_SHARD, Items.GOLDEN_APPLE, Items.TOTEM_OF_UNDYING,
            Items.NETHER_STAR, Items.ECHO_SHARD, Items.HEART_OF_THE_SEA,
            Items.DRAGON_EGG, Items.EXPERIENCE_BOTTLE, Items.COMPASS, Items.CLOCK,
            Items.MAP, Items.SADDLE, Items.NAME_TAG, Items.LEAD);

    /**
     * Static helpers only; never instantiated.
     */
    private ShulkerMarkUtil() {
    }

    /** Returns the {@code shulker-viewer} compound (empty if absent). */
    private static CompoundTag root(ItemStack stack) {
        // An empty stack has nothing to read, so a fresh compound stands in and every read falls
        // back to its default.
        if (stack == null || stack.isEmpty()) return new CompoundTag();
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return new CompoundTag();
        // Reads from a copy, so callers may edit the returned compound without touching the stack
        // until writeRoot stores it.
        return cd.copyTag().getCompoundOrEmpty(TAG_ROOT);
    }

    /** Writes the {@code shulker-viewer} compound back into custom_data. */
    private static void writeRoot(ItemStack stack, CompoundTag root) {
        // Starts from the whole existing custom_data so keys outside the root survive the rewrite.
        CompoundTag full = new CompoundTag();
        CustomData existing = stack.get(DataComponents.CUSTOM_DATA);
        if (existing != null) {
            full = existing.copyTag();
        }
        // Stores a copy, so later edits to the caller's compound do not leak into the stack.
        full.put(TAG_ROOT, root.copy());
        // The component is replaced with a new CustomData instead of being mutated in place.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(full));
    }

    // ---- reads (absent/empty if no mark set) ------------------------------

    /** The stored icon index (absent or out of range returns {@link #NO_ICON}). */
    public static int getMarkIndex(ItemStack stack) {
        CompoundTag r = root(stack);
        // Without this check a missing key would fall through to the default, which happens to
        // equal NO_ICON.
        if (!r.contains(KEY_MARK)) return NO_ICON;
        int idx = r.getIntOr(KEY_MARK, NO_ICON);
        // A stale index, for example 70 against a 60-item list, reads as no icon instead of
        // failing later in ICONS.get.
        return (idx < 0 || idx >= ICONS.size()) ? NO_ICON : idx;
    }

    public static String getLabel(ItemStack stack) {
        // An empty string means no label; setMark never stores a blank label.
        return root(stack).getStringOr(KEY_LABEL, "");
    }

    /*
     * Per-stack identity: a UUID assigned on first mark-set and kept on
     * later writes. Empty if the stack was never marked.
     */
    public static String getId(ItemStack stack) {
        // Nothing clears the id except clearMark, which drops the whole root.
        return root(stack).getStringOr(KEY_ID, "");
    }

    /** True when a mark is attached (a set icon OR a non-empty label). */
    public static boolean hasMark(ItemStack stack) {
        // Either field alone counts as a mark, matching setMark, which keeps a mark while either
        // is set.
        return getMarkIndex(stack) != NO_ICON
                || !getLabel(stack).isEmpty();
    }

    /** The concrete item an icon index maps to, or null if out of range. */
    public static Item getIconItem(int idx) {
        // Null lets callers skip drawing instead of catching an index error.
        return (idx < 0 || idx >= ICONS.size()) ? null : ICONS.get(idx);
    }

    // ---- writes -----------------------------------------------------------

    /**
     * Sets the mark on {@code stack} by editing its {@code shulker-viewer}
     * custom_data compound in place. {@code iconIndex} of {@link #NO_ICON}
     * clears the icon; a blank {@code label} clears the label. If both
     * clear, falls through to {@link #clearMark}.
     * <p>
     * The first time a mark is written, a UUID is stamped under
     * {@code shulker-viewer.id}; subsequent writes preserve it.
     */
    public static void setMark(ItemStack stack, int iconIndex, String label) {
        // Marks are not stored on empty stacks.
        if (stack == null || stack.isEmpty()) return;
        // Null and whitespace-only labels both count as blank.
        String trimmed = label == null ? "" : label.trim();
        if (trimmed.length() > MAX_LABEL_LENGTH) {
            trimmed = trimmed.substring(0, MAX_LABEL_LENGTH);
        }
        // With nothing left to store, the whole root is dropped, id included, so a later mark gets
        // a new id.
        if (iconIndex == NO_ICON && trimmed.isEmpty()) {
            clearMark(stack);
            return;
        }

        // Editing the existing root keeps the id and any other keys under it.
        CompoundTag rootTag = root(stack);
        if (iconIndex == NO_ICON) {
            rootTag.remove(KEY_MARK);
        } else {
            // iconIndex is not range-checked here; getMarkIndex hides out-of-range values on read.
            rootTag.putInt(KEY_MARK, iconIndex);
        }
        if (trimmed.isEmpty()) rootTag.remove(KEY_LABEL);
        else rootTag.putString(KEY_LABEL, trimmed);
        // Stamp an id the first time this stack is marked, and never
        // rewrite it afterward.
        if (rootTag.getStringOr(KEY_ID, "").isEmpty()) {
            // Random UUID string; uniqueness rests on UUID v4 and is not checked against other
            // stacks.
            rootTag.putString(KEY_ID, UUID.randomUUID().toString());
        }
        writeRoot(stack, rootTag);
    }

    /** Removes the mark entirely (clears the {@code shulker-viewer} root). */
    public static void clearMark(ItemStack stack) {
        // Nothing to clear on empty stacks or stacks without custom_data.
        if (stack == null || stack.isEmpty()) return;
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return;
        CompoundTag full = cd.copyTag();
        full.remove(TAG_ROOT);
        // Removes the component entirely when nothing else was stored, instead of leaving an empty
        // custom_data.
        if (full.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(full));
        }
    }

    /**
     * Mirrors an icon-index + label onto the SERVER copy of the item by finding
     * the corresponding slot by reference equality on the client and calling
     * {@link #setMark} on the same slot index server-side. {@link #setMark}
     * itself routes to {@link #clearMark} when both fields end blank, so a
     * removal is mirrored too. Silently bails if the server player or a
     * matching slot cannot be found.
     */
    public static void mirrorToServer(Minecraft mc, ItemStack clientRef,
                                      int iconIndex, String label) {
        // Works only where a server player is reachable from the client, since the edit is applied
        // straight to server-side stacks.
        if (mc == null || mc.player == null) return;
        if (clientRef == null || clientRef.isEmpty()) return;
        ServerPlayer sp = ShulkerEditUtil.serverPlayer(mc);
        if (sp == null) return;

        try {
            Inventory cInv = mc.player.getInventory();
            Inventory sInv = sp.getInventory();
            // Strategy 1: main inventory — same index on both sides.
            int n = ((InventoryAccessor) cInv).velbeBex_getItems().size();
            for (int i = 0; i < n; i++) {
                if (((InventoryAccessor) cInv).velbeBex_getItems().get(i) == clientRef) {
                    ItemStack server = sInv.getItem(i);
                    // An empty server slot is skipped, but the inventory is still flagged changed.
                    if (!server.isEmpty()) setMark(server, iconIndex, label);
                    // Marks the server inventory dirty so the edited stack gets synced back to the
                    // client.
                    sInv.setChanged();
                    return;
                }
            }
            // Strategy 2: offhand.
            if (mc.player.getOffhandItem() == clientRef) {
                ItemStack server = sp.getOffhandItem();
                if (!server.isEmpty()) setMark(server, iconIndex, label);
                sInv.setChanged();
                return;
            }
            // Strategy 3: open container menu slots (server has matching container).
            if (mc.player.containerMenu != null && sp.containerMenu != null
                    && mc.player.containerMenu.containerId == sp.containerMenu.containerId) {
                List<Slot> cSlots = mc.player.containerMenu.slots;
                for (int i = 0; i < cSlots.size(); i++) {
                    // The size check guards against the server menu having fewer slots than the
                    // client menu.
                    if (cSlots.get(i).getItem() == clientRef && i < sp.containerMenu.slots.size()) {
                        ItemStack server = sp.containerMenu.slots.get(i).getItem();
                        if (!server.isEmpty()) setMark(server, iconIndex, label);
                        return;
                    }
                }
            }
        } catch (Throwable ignored) {
            /* silent bail — mirror is best-effort */
        }
    }
}
