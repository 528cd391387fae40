/*
 * Starts the client on a marks file that is not valid JSON. It checks that twenty ticks restore no
 * mark from it, and that remembering a new mark leaves the file's text unchanged.
 */
package com.velbebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velbebex.mark.ShulkerMarkStore;
import com.velbebex.mark.ShulkerMarkUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BrokenMarksFileTest {
    static final Minecraft mc = Host.start("{ not json");

    @Test
    void brokenFileLeavesTheStoreEmptyAndIsNotWrittenOver() throws Exception {
        ItemStack box = Host.named(Host.box(Items.GREEN_SHULKER_BOX, new ItemStack(Items.TORCH, 32)), "Tools");
        mc.joinWorld(false, box);
        for (int i = 0; i < 20; i++) mc.tick();
        assertFalse(ShulkerMarkUtil.hasMark(box));
        ShulkerMarkUtil.setMark(box, 0, "picks");
        ShulkerMarkStore.remember(box);
        assertEquals("{ not json", Host.marksFile(mc));
    }
}
