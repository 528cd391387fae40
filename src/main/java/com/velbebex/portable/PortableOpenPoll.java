package com.velbebex.portable;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.mixin.InventoryAccessor;
import com.velbebex.util.ShulkerEditUtil;
import com.velbebex.util.ShulkerItemUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

/**
 * Opens portable shulkers client-side via right-click polling. Singleplayer
 * only.
 */
public final class PortableOpenPoll {

    /**
     * Rising-edge latch for the use key, so holding right-click opens once rather than every tick.
     */
    private static boolean wasRmbDown;

    private PortableOpenPoll() {}

    public static void tick(Minecraft mc) {
        if (mc == null || mc.player == null || mc.options == null) return;
        // Without a handler a portable shulker is an ordinary shulker box.
        if (!PortableOpener.hasHandler()) return;
        if (!ShulkerEditUtil.isSingleplayer(mc)) return;

        // Polled only after the handler and singleplayer checks pass; until then the latch keeps
        // its last value.
        boolean rmbDown = mc.options.keyUse.isDown();
        boolean rmbPressed = rmbDown && !wasRmbDown;
        // Updated before any early return below, so a press that gets ignored still counts as held
        // and won't fire again on the next tick.
        wasRmbDown = rmbDown;
        if (!rmbPressed) return;

        Screen screen = VelbeBexClient.currentScreen(mc);
        if (screen == null) {
            pollWorld(mc);
        } else if (screen instanceof AbstractContainerScreen<?>) {
            // Only when the cursor is empty: otherwise this same right-click is
            // a vanilla "place one item of the carried stack" edit, and it must
            // never double as "open the portable shulker under the cursor".
            // In-world polling has no such ambiguity (nothing is carried).
            pollInventory(mc);
        }
    }

    private static void pollWorld(Minecraft mc) {
        LocalPlayer p = mc.player;
        ItemStack main = p.getMainHandItem();
        ItemStack off = p.getOffhandItem();
        boolean mainIs = ShulkerItemUtil.isShulkerBox(main);
        boolean offIs = ShulkerItemUtil.isShulkerBox(off);
        if (!mainIs && !offIs) return;

        // Defer to vanilla when the right-click targets a block or entity.
        HitResult hit = mc.hitResult;
        // Any block or entity hit leaves the click to vanilla; only a MISS, or no hit result at
        // all, opens the box.
        if (hit != null && hit.getType() != HitResult.Type.MISS) return;

        // Main hand wins.
        if (mainIs) {
            // The selected hotbar slot is passed as a main-inventory index, which is the index the
            // menu later reads the item back from.
            PortableOpener.open(mc, PortableOpener.SECTION_MAIN,
                    ((InventoryAccessor) p.getInventory()).velbeBex_getSelected());
        } else {
            // Offhand has no slot index; 0 is passed because handlers ignore it for this section.
            PortableOpener.open(mc, PortableOpener.SECTION_OFFHAND, 0);
        }
    }

    private static void pollInventory(Minecraft mc) {
        // An empty cursor is required, so this right-click is not also a vanilla place-one-item
        // edit.
        if (!mc.player.containerMenu.getCarried().isEmpty()) return;
        ItemStack hovered = VelbeBexClient.getHoveredItem();
        if (hovered.isEmpty() || !ShulkerItemUtil.isShulkerBox(hovered)) return;
        int index = -1;
        // The check is by identity, not equality: an equal stack in another menu's slot must not
        // be taken for the player's own stack.
        for (int i = 0; i < ((InventoryAccessor) mc.player.getInventory()).velbeBex_getItems().size(); i++) {
            if (((InventoryAccessor) mc.player.getInventory()).velbeBex_getItems().get(i) == hovered) {
                index = i;
                break;
            }
        }
        // -1 = hovered a stack not in our own inventory (e.g. another
        // menu's slot): refuse.
        if (index < 0) {
            VelbeBexClient.showActionBar(Component.translatable("shulker-viewer.msg.from_inventory_only"));
            return;
        }
        PortableOpener.open(mc, PortableOpener.SECTION_MAIN, index);
    }
}
