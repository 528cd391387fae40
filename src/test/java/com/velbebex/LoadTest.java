/*
 * Starts the client with a one-entry marks file while standard error is captured, then checks what
 * loading the mod sets up. It checks the start-up log line, the four key mappings in order and the
 * portable-open and sort handlers. It also checks that container screens carry the accessor, and
 * that the stored mark reaches a matching box on the twentieth tick after joining and not before.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velbebex.mark.ShulkerMarkUtil;
import com.velbebex.mixin.AbstractContainerScreenAccessor;
import com.velbebex.portable.PortableOpener;
import com.velbebex.sort.SortRequester;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * One entry keyed by box id and contents, a red box holding 5 diamonds, with icon 25 and label
     * gems.
     */
    static final String MARKS = "{\"minecraft:red_shulker_box|minecraft:diamond*5\": {\"icon\": 25, \"label\": \"gems\"}}";

    @Test
    void loaderAppliesMixinsAndCallsTheEntrypoint() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        Minecraft mc = Host.start(MARKS);
        // Standard error is restored right after start, so only start-up output is searched.
        System.setErr(err);
        assertTrue(log.toString().contains("Shulker Helper 1.3.0 initialized"));

        // Each mapping is written as name=default key@category, in registration order.
        List<String> keys = mc.options.keyMappings.stream().map(k -> k.getName() + "=" + k.getDefaultKey().getDisplayName().getString()
                + "@" + k.getCategory().id()).toList();
        assertEquals(List.of("key.use=Right Button@minecraft:gameplay",
                "key.shulker-viewer.preview=Left Alt@shulker-viewer:key.category",
                "key.shulker-viewer.open=Left Shift@shulker-viewer:key.category",
                "key.shulker-viewer.mark=M@shulker-viewer:key.category"), keys);
        assertTrue(PortableOpener.hasHandler());
        assertTrue(SortRequester.hasHandler());

        ItemStack box = Host.box(Items.RED_SHULKER_BOX, new ItemStack(Items.DIAMOND, 5));
        mc.joinWorld(false, box);
        assertInstanceOf(AbstractContainerScreenAccessor.class, new InventoryScreen(mc.player));
        // Nineteen ticks leave the box unmarked and the twentieth marks it, which pins down when
        // the restore pass first runs.
        for (int i = 0; i < 19; i++) mc.tick();
        assertFalse(ShulkerMarkUtil.hasMark(box));
        mc.tick();
        assertEquals(25, ShulkerMarkUtil.getMarkIndex(box));
        assertEquals("gems", ShulkerMarkUtil.getLabel(box));
    }
}
