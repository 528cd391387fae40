/*
 * Exercises the stack helpers on stacks built in place: reading and writing shulker contents,
 * bundle previews, sorting with merging, recognising shulker boxes, and finding the player's slot
 * and the server player. One client serves the class, and only the last test joins worlds, first
 * without and then with an integrated server.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velbebex.util.ShulkerEditUtil;
import com.velbebex.util.ShulkerItemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;

import org.junit.jupiter.api.Test;

class HelpersTest {
    static final Minecraft mc = Host.start(null);

    /**
     * Stack text reads count then id, as in 9 minecraft:glass, and every list comparison below
     * relies on that form.
     */
    static List<String> names(List<ItemStack> stacks) { return stacks.stream().map(ItemStack::toString).toList(); }

    @Test
    void helpersReadAndWriteContainerItems() {
        // The empty middle entry puts the glass at index 2 of the 27 slots.
        ItemStack box = Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 2), ItemStack.EMPTY, new ItemStack(Items.GLASS, 9));
        assertTrue(ShulkerItemUtil.isShulkerBox(box) && ShulkerItemUtil.isContainerItem(box) && !ShulkerItemUtil.isBundle(box));
        List<ItemStack> contents = ShulkerItemUtil.getShulkerContents(box);
        assertEquals(27, contents.size());
        assertEquals("9 minecraft:glass", contents.get(2).toString());
        // The count is of non-empty slots, not of items: 2 diamonds and 9 glass give 2, and one
        // stack of 5 glass gives 1 below.
        assertEquals(2, ShulkerItemUtil.getItemCount(box));
        assertEquals("minecraft:shulker_box x1", ShulkerItemUtil.describe(box));

        ItemStack glass = new ItemStack(Items.GLASS, 5);
        ShulkerItemUtil.setShulkerContents(box, List.of(glass));
        // The stored stack still reads 5 after the caller's stack drops to 1, so the write keeps
        // its own copies.
        glass.setCount(1);
        assertEquals("5 minecraft:glass", ShulkerItemUtil.getShulkerContents(box).get(0).toString());
        assertEquals(1, ShulkerItemUtil.getItemCount(box));
    }

    @Test
    void contentsAreAlwaysTwentySevenCopies() {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        assertEquals(27, ShulkerItemUtil.getShulkerContents(box).size());
        // A stack with no container reads as an empty list, not 27 empty slots.
        assertTrue(ShulkerItemUtil.getShulkerContents(new ItemStack(Items.DIAMOND)).isEmpty());

        // Index 0 is null and indexes 1 to 29 hold 1 to 29 torches. Only the first 27 entries are
        // stored, so the null reads back as an empty slot, index 26 holds 26 torches and 26 slots
        // are filled.
        List<ItemStack> thirty = new ArrayList<>(Arrays.asList(new ItemStack[30]));
        for (int i = 1; i < 30; i++) thirty.set(i, new ItemStack(Items.TORCH, i));
        ShulkerItemUtil.setShulkerContents(box, thirty);
        List<ItemStack> stored = ShulkerItemUtil.getShulkerContents(box);
        assertTrue(stored.get(0).isEmpty());
        assertEquals("26 minecraft:torch", stored.get(26).toString());
        assertEquals(26, ShulkerItemUtil.getItemCount(box));
        // Each read returns fresh stacks, so two reads never share one.
        assertNotSame(stored.get(5), ShulkerItemUtil.getShulkerContents(box).get(5));
    }

    @Test
    void bundlePreviewShowsTheFirstTwentySevenAndCountsTheRest() {
        List<ItemStack> stacks = new ArrayList<>();
        // Twenty-nine stacks of 1 to 29 torches: the preview keeps 27 slots, the last being 27
        // torches, and reports the 2 left out as hidden.
        for (int i = 1; i <= 29; i++) stacks.add(new ItemStack(Items.TORCH, i));
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(stacks));
        ShulkerItemUtil.ContainerPreview preview = ShulkerItemUtil.getPreviewContents(bundle);
        assertEquals(27, preview.slots().size());
        assertEquals("27 minecraft:torch", preview.slots().get(26).toString());
        assertEquals(2, preview.hiddenCount());
        assertTrue(ShulkerItemUtil.isBundle(bundle) && !ShulkerItemUtil.isShulkerBox(bundle));
        assertEquals(0, ShulkerItemUtil.getPreviewContents(Host.box(Items.SHULKER_BOX)).hiddenCount());
    }

    @Test
    void sortAndCompactMergesUpToTheMaxAndOrdersByIdThenCount() {
        ItemStack named = Host.named(new ItemStack(Items.GLASS, 10), "Window");
        // Nulls and empties are dropped. Like stacks merge up to their maximum, so two 40-glass
        // stacks give 64 and 16, and two 10-pearl stacks give 16 and 4. Swords stay single, and
        // the named glass stays apart. Stacks are ordered by id, then by count from high to low,
        // and the list is padded with air to 27.
        List<ItemStack> sorted = ShulkerItemUtil.sortAndCompact(Arrays.asList(new ItemStack(Items.GLASS, 40), null,
                new ItemStack(Items.DIAMOND_SWORD), named, ItemStack.EMPTY, new ItemStack(Items.GLASS, 40),
                new ItemStack(Items.DIAMOND_SWORD), new ItemStack(Items.ENDER_PEARL, 10), new ItemStack(Items.ENDER_PEARL, 10)));
        assertEquals(27, sorted.size());
        assertEquals(List.of("1 minecraft:diamond_sword", "1 minecraft:diamond_sword", "16 minecraft:ender_pearl",
                "4 minecraft:ender_pearl", "64 minecraft:glass", "16 minecraft:glass", "10 minecraft:glass", "0 minecraft:air"),
                names(sorted.subList(0, 8)));
        // Merged stacks carry no name, the named one keeps its name, and the caller's named stack
        // still counts 10.
        assertNull(sorted.get(4).get(DataComponents.CUSTOM_NAME));
        assertEquals("Window", sorted.get(6).getHoverName().getString());
        assertEquals(10, named.getCount());
    }

    @Test
    void shulkerBoxIsKnownByComponentBlockOrId() {
        // A CONTAINER component alone makes even a diamond count as a shulker box. The other
        // checks accept a dyed box and an item whose id names a shulker box, and reject a chest
        // and EMPTY.
        ItemStack withContainer = new ItemStack(Items.DIAMOND);
        withContainer.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of()));
        assertTrue(ShulkerItemUtil.isShulkerBox(withContainer));
        assertTrue(ShulkerItemUtil.isShulkerBox(new ItemStack(Items.PURPLE_SHULKER_BOX)));
        assertTrue(ShulkerItemUtil.isShulkerBox(new ItemStack(new Item("modded_shulker_box", 1))));
        assertFalse(ShulkerItemUtil.isShulkerBox(new ItemStack(Items.CHEST)));
        assertFalse(ShulkerItemUtil.isShulkerBox(ItemStack.EMPTY));
        assertEquals("empty", ShulkerItemUtil.describe(ItemStack.EMPTY));
    }

    @Test
    void playerLookupsNeedTheIntegratedServerAndTheVeryStack() {
        ItemStack box = Host.box(Items.SHULKER_BOX);
        mc.joinWorld(false, new ItemStack(Items.DIAMOND), box);
        // Without an integrated server there is no server player, yet the slot search still works
        // on the client's inventory.
        assertFalse(ShulkerEditUtil.isSingleplayer(mc));
        assertNull(ShulkerEditUtil.serverPlayer(mc));
        // The search matches by identity: the box is in main slot 1 after the diamond, while an
        // equal copy and EMPTY give -1.
        assertEquals(1, ShulkerEditUtil.findPlayerMainSlot(mc, box));
        assertEquals(-1, ShulkerEditUtil.findPlayerMainSlot(mc, box.copy()));
        assertEquals(-1, ShulkerEditUtil.findPlayerMainSlot(mc, ItemStack.EMPTY));

        mc.joinWorld(true, box);
        assertTrue(ShulkerEditUtil.isSingleplayer(mc));
        assertEquals(mc.player.getUUID(), ShulkerEditUtil.serverPlayer(mc).getUUID());
        // The server player has the same UUID but holds its own stack object in slot 0.
        assertNotSame(mc.player.getInventory().getItem(0), ShulkerEditUtil.serverPlayer(mc).getInventory().getItem(0));
    }
}
