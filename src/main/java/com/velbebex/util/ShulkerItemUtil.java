/*
 * Recognises shulker boxes and bundles from item stacks and reads or rewrites their contents as
 * fixed 27-cell lists. Shulker reads and writes go through the CONTAINER component, padded to
 * PREVIEW_CELLS. Bundle contents come from a reflectively located BundleContents accessor whose
 * Method is cached in a shared volatile field. getPreviewContents merges both paths into one
 * record. sortAndCompact produces a list that can be passed to setShulkerContents, which caps it
 * at 27 entries.
 */
package com.velbebex.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Lightweight container helpers. Preview reads stay read-only; slot edits are
 * performed through ItemContainerContents.
 */
public class ShulkerItemUtil {
    public static final int PREVIEW_COLUMNS = 9;
    /**
     * Nine columns by three rows gives 27 cells, the slot count of a shulker box.
     */
    public static final int PREVIEW_CELLS = PREVIEW_COLUMNS * 3;

    /**
     * hiddenCount is non-zero only for bundles holding more than PREVIEW_CELLS stacks.
     */
    public record ContainerPreview(List<ItemStack> slots, int hiddenCount) {}

    /**
     * Any stack carrying a CONTAINER component counts, so this is true for more than shulker-box
     * items.
     */
    public static boolean isShulkerBox(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        // 1) Component presence.
        if (stack.get(DataComponents.CONTAINER) != null) return true;
        // 2) Block-item check.
        if (stack.getItem() instanceof BlockItem bi && bi.getBlock() instanceof ShulkerBoxBlock) return true;
        // 3) Item id suffix (covers any "*_shulker_box" item id).
        Object key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // The suffix test also matches the dyed variants, whose ids end in "shulker_box".
        return key != null && key.toString().endsWith("shulker_box");
    }

    public static boolean isBundle(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        if (stack.get(DataComponents.BUNDLE_CONTENTS) != null) return true;
        if (stack.getItem() instanceof BundleItem) return true;
        Object key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Any item id ending in "bundle" counts, including coloured bundles.
        return key != null && key.toString().endsWith("bundle");
    }

    public static boolean isContainerItem(ItemStack stack) {
        return isShulkerBox(stack) || isBundle(stack);
    }

    /** Compact human description. */
    public static String describe(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return "empty";
        try {
            Object k = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // The registry key followed by the count, for example a key "minecraft:stone" with 12
            // items gives "minecraft:stone x12".
            return k + " x" + stack.getCount();
        } catch (Throwable t) {
            // Any failure in the registry lookup falls back to the item's own string form.
            return stack.getItem().toString();
        }
    }

    public static List<ItemStack> getShulkerContents(ItemStack stack) {
        if (!isShulkerBox(stack)) return List.of();
        ItemContainerContents container = stack.get(DataComponents.CONTAINER);
        // Prefilling with EMPTY means a box with no CONTAINER component still yields 27 empty
        // cells.
        NonNullList<ItemStack> slots = NonNullList.withSize(PREVIEW_CELLS, ItemStack.EMPTY);
        if (container != null) {
            container.copyInto(slots);
        }
        // The returned list is immutable, so callers must copy it before editing.
        return List.copyOf(slots);
    }

    /**
     * Returns the preview slots. Shulkers always expose their 27 slots.
     * Bundles expose at most 27 items; the extra count is reported via
     * {@link ContainerPreview#hiddenCount()}.
     */
    public static ContainerPreview getPreviewContents(ItemStack stack) {
        // For items that are not shulker boxes this starts empty and is padded to 27 blanks.
        List<ItemStack> slots = new ArrayList<>(getShulkerContents(stack));
        while (slots.size() < PREVIEW_CELLS) slots.add(ItemStack.EMPTY);
        int hidden = 0;
        if (isBundle(stack)) {
            BundleContents bundle = stack.get(DataComponents.BUNDLE_CONTENTS);
            // Bundle contents replace whatever the shulker path produced.
            slots.clear();
            int i = 0;
            if (bundle != null) {
                for (ItemStack item : bundleItemCopies(bundle)) {
                    // Items past the 27th are counted, not shown; for example, 30 stacks give 27
                    // cells and hiddenCount 3.
                    if (i < PREVIEW_CELLS) slots.add(item); else hidden++;
                    i++;
                }
            }
            while (slots.size() < PREVIEW_CELLS) slots.add(ItemStack.EMPTY);
        }
        return new ContainerPreview(List.copyOf(slots), hidden);
    }

    /**
     * Cached accessor shared across threads; concurrent first calls may each look it up, which
     * only repeats the same lookup.
     */
    private static volatile Method bundleCopiesMethod;

    /** Reads the bundle's item copies through whichever accessor name this version provides. */
    @SuppressWarnings("unchecked")
    private static List<ItemStack> bundleItemCopies(BundleContents bundle) {
        Method m = bundleCopiesMethod;
        if (m == null) {
            // Names are tried in order and the first public no-argument method found is cached.
            for (String name : new String[] {"itemCopies", "itemCopyStream"}) {
                try {
                    m = BundleContents.class.getMethod(name);
                    bundleCopiesMethod = m;
                    break;
                } catch (NoSuchMethodException ignored) {
                }
            }
            // Nothing is cached on failure, so the lookup is retried on every call.
            if (m == null) return List.of();
        }
        try {
            Object r = m.invoke(bundle);
            // Only a Stream result is used; any other return type yields an empty list.
            if (r instanceof Stream) {
                return ((Stream<ItemStack>) r).toList();
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return List.of();
    }

    /** Number of non-empty slots in the shulker box's contents. */
    public static int getItemCount(ItemStack stack) {
        // Counts occupied slots, not total items: two slots of 64 give 2.
        return (int) getShulkerContents(stack).stream().filter(item -> !item.isEmpty()).count();
    }

    /**
     * Replace the {@link DataComponents#CONTAINER} contents with the supplied
     * (slot-ordered) item list. ItemStacks are deep-copied so the caller can
     * throw away its working list afterwards. List entries beyond
     * {@link #PREVIEW_CELLS} are truncated.
     */
    public static void setShulkerContents(ItemStack shulker, List<ItemStack> contents) {
        NonNullList<ItemStack> slots = NonNullList.withSize(PREVIEW_CELLS, ItemStack.EMPTY);
        for (int i = 0; i < Math.min(PREVIEW_CELLS, contents.size()); i++) {
            ItemStack s = contents.get(i);
            // Null entries become empty slots and others are copied, so later edits to the
            // caller's list do not reach the component.
            slots.set(i, s == null ? ItemStack.EMPTY : s.copy());
        }
        shulker.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(slots));
    }

    /**
     * Sort and fully-stack equivalent entries. Empty slots sink to the end;
     * partial stacks with identical items+components merge.
     */
    public static List<ItemStack> sortAndCompact(List<ItemStack> contents) {
        List<ItemStack> merged = new ArrayList<>();
        for (ItemStack s : contents) {
            if (s == null || s.isEmpty()) continue;
            // Copy so the input stacks are never mutated while merging.
            ItemStack rest = s.copy();
            for (ItemStack m : merged) {
                if (rest.isEmpty()) break;
                if (!ItemStack.isSameItemSameComponents(m, rest)) continue;
                if (m.getCount() >= m.getMaxStackSize()) continue;
                // Fills earlier matching stacks up to max size. For example, with a max of 64, two
                // stacks of 40 become 64 plus a new stack of 16.
                int move = Math.min(rest.getCount(), m.getMaxStackSize() - m.getCount());
                m.grow(move);
                rest.shrink(move);
            }
            if (!rest.isEmpty()) merged.add(rest);
        }
        // Sorted by registry id text, then by descending count within the same id.
        merged.sort((a, b) -> {
            String ka = BuiltInRegistries.ITEM.getKey(a.getItem()).toString();
            String kb = BuiltInRegistries.ITEM.getKey(b.getItem()).toString();
            int c = ka.compareTo(kb);
            if (c != 0) return c;
            // Larger stacks first
            return Integer.compare(b.getCount(), a.getCount());
        });
        while (merged.size() < PREVIEW_CELLS) merged.add(ItemStack.EMPTY);
        // Padding only applies when there are fewer than 27 stacks; longer results are returned in
        // full.
        return List.copyOf(merged);
    }

}
