/*
 * Checks how the tooltip of a hovered stack is rewritten, reading the first tooltip drawn in one
 * inventory frame. A shulker box loses its contents summary and gains a blank line and three
 * hints, plus a right-click line in singleplayer. A mark label goes directly under the name, and
 * bundles keep their own lines and gain the hints. Other items stay as they are, and blank lines
 * left behind collapse.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velbebex.mark.ShulkerMarkUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;

import org.junit.jupiter.api.Test;

class TooltipTest {
    static final Minecraft mc = Host.start(null);
    /**
     * The empty first entry is the blank line placed before the hint lines.
     */
    static final List<String> HINTS = List.of("", "Preview: Left Alt + Shift", "View: Left Shift + Ctrl", "Mark: M");

    /** The tooltip one frame of the inventory screen shows with the cursor on this stack. */
    static List<String> tooltip(boolean singleplayer, ItemStack stack) {
        mc.joinWorld(singleplayer, stack);
        mc.gui.setScreen(new InventoryScreen(mc.player));
        Host.hover(mc, stack);
        // The subject of a tooltip draw is its list of lines as Components.
        List<?> lines = (List<?>) Host.drawn(mc.frame(), "tooltip").get(0).subject();
        return lines.stream().map(c -> ((Component) c).getString()).toList();
    }

    static ItemStack sevenStackBox() {
        // Seven stacks, none of which may appear as a summary line in the expected tooltips.
        return Host.box(Items.SHULKER_BOX, new ItemStack(Items.DIAMOND, 3), new ItemStack(Items.TORCH, 64),
                new ItemStack(Items.COBBLESTONE, 12), new ItemStack(Items.GLASS, 5), new ItemStack(Items.REDSTONE, 9),
                new ItemStack(Items.EMERALD, 2), new ItemStack(Items.BOW));
    }

    @Test
    void shulkerBoxLosesTheSummaryAndGetsTheHints() {
        List<String> expected = new ArrayList<>(List.of("Shulker Box"));
        expected.addAll(HINTS);
        assertEquals(expected, tooltip(false, sevenStackBox()));

        // Singleplayer adds one line after the hints.
        expected.add("Open and edit: Right-click");
        assertEquals(expected, tooltip(true, sevenStackBox()));
    }

    @Test
    void labelSitsRightUnderTheName() {
        ItemStack box = sevenStackBox();
        ShulkerMarkUtil.setMark(box, 3, "ores");
        assertEquals(List.of("Shulker Box", "✐ ores"), tooltip(false, box).subList(0, 2));
    }

    @Test
    void bundleKeepsItsLinesAndOtherItemsAreUntouched() {
        ItemStack bundle = new ItemStack(Items.BUNDLE);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(new ItemStack(Items.DIAMOND))));
        bundle.set(DataComponents.LORE, List.of(Component.literal("for gems")));
        List<String> expected = new ArrayList<>(List.of("Bundle", "for gems"));
        expected.addAll(HINTS);
        assertEquals(expected, tooltip(true, bundle));

        assertEquals(List.of("Diamond"), tooltip(true, new ItemStack(Items.DIAMOND, 3)));
    }

    @Test
    void blankLinesLeftByTheSummaryCollapse() {
        ItemStack box = sevenStackBox();
        // The two leading blanks are dropped, the two between spare and end become one, and the
        // hints' own blank follows end.
        box.set(DataComponents.LORE, List.of(Component.empty(), Component.empty(), Component.literal("spare"),
                Component.empty(), Component.empty(), Component.literal("end")));
        List<String> expected = new ArrayList<>(List.of("Shulker Box", "spare", "", "end"));
        expected.addAll(HINTS);
        assertEquals(expected, tooltip(false, box));
    }
}
