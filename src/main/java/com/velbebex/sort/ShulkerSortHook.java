/*
 * Places a 12-pixel Sort button inside the top-right corner of a container screen, draws it, tests
 * whether the mouse is over it and turns a click into a sort request. Render and click both check
 * qualifies first, so the button appears and acts only on menus whose first container fills
 * exactly 27 leading slots. Render also requires a handler registered with SortRequester, while
 * onClick checks for singleplayer and then hands off through SortRequester.request. The position
 * is worked out again on every call from the screen's left and top position and image width, which
 * are read through a mixin accessor cast.
 */
package com.velbebex.sort;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.mixin.AbstractContainerScreenAccessor;
import com.velbebex.util.ShulkerEditUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Geometry, hit-testing, qualification, and rendering for the Sort button in the top-right
 * corner of a shulker container screen.
 */
public final class ShulkerSortHook {

    /** Button edge length in pixels. */
    public static final int SIZE = 12;

    private ShulkerSortHook() {}

    /** True iff the menu is not the player inventory and its leading run of slots from one container is exactly 27 long. */
    public static boolean qualifies(AbstractContainerMenu menu) {
        if (menu == null || menu.containerId == 0) return false;
        if (menu.slots.isEmpty()) return false;
        Container ref = menu.slots.get(0).container;
        if (ref == null) return false;
        // Counts slots from index 0 up to the first one backed by a different container object,
        // compared by identity. A 27-slot container followed by the player's slots gives 27, while
        // a 54-slot run or a 5-slot run fails.
        int shared = 0;
        for (Slot s : menu.slots) {
            if (s.container != ref) break;
            shared++;
        }
        return shared == 27;
    }

    public static int buttonX(AbstractContainerScreen<?> screen) {
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
        // Right-aligned with a 4-pixel margin: leftPos 100 and imageWidth 176 give x = 100 + 176 -
        // 12 - 4 = 260, so the button spans pixels 260 to 271.
        return acc.velbeBex_getLeftPos() + acc.velbeBex_getImageWidth() - SIZE - 4;
    }

    public static int buttonY(AbstractContainerScreen<?> screen) {
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
        return acc.velbeBex_getTopPos() + 3;
    }

    public static boolean isOverButton(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        int bx = buttonX(screen);
        int by = buttonY(screen);
        // Half-open bounds, the same test render uses for hover; keep the two in step so the
        // highlighted area matches the clickable one.
        return mouseX >= bx && mouseX < bx + SIZE && mouseY >= by && mouseY < by + SIZE;
    }

    /** Click handler: forwards to {@link SortRequester}'s installed handler. */
    public static void onClick(AbstractContainerScreen<?> screen) {
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerMenu menu = screen.getMenu();
        if (mc == null || mc.player == null) return;
        if (!qualifies(menu)) return;
        if (!ShulkerEditUtil.isSingleplayer(mc)) {
            VelbeBexClient.showActionBar(Component.translatable("shulker-viewer.msg.sorting_singleplayer_only")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // No handler check here, because SortRequester.request does nothing when no handler is
        // installed.
        SortRequester.request(mc, menu);
    }

    public static void render(AbstractContainerScreen<?> screen, GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (!SortRequester.hasHandler()) return; // no handler → no button
        if (!qualifies(screen.getMenu())) return;

        int x = buttonX(screen);
        int y = buttonY(screen);
        boolean hovered = mouseX >= x && mouseX < x + SIZE && mouseY >= y && mouseY < y + SIZE;

        g.nextStratum();
        int bg = hovered ? 0xFFC6C6C6 : 0xFF8B8B8B;
        // Draws a raised bevel: lighter top and left edges, the left one two pixels wide, and
        // darker bottom and right edges, all brighter while hovered.
        g.fill(x, y, x + SIZE, y + SIZE, bg);
        int hiC = hovered ? 0xFFFFFFFF : 0xFFA0A0A0;
        g.fill(x, y, x + SIZE, y + 1, hiC);
        g.fill(x, y, x + 1, y + SIZE, hiC);
        g.fill(x + 1, y + 1, x + 2, y + SIZE - 1, hiC);
        int loC = hovered ? 0xFF555555 : 0xFF373737;
        g.fill(x, y + SIZE - 1, x + SIZE, y + SIZE, loC);
        g.fill(x + SIZE - 1, y, x + SIZE, y + SIZE, loC);
        g.fill(x + 1, y + SIZE - 2, x + SIZE - 1, y + SIZE - 1, loC);

        // Dark-gray glyph: an upward arrow head at the top and a downward one at the bottom.
        int col = 0xFF2D2D2D;
        g.fill(x + 5, y + 2, x + 7, y + 3, col);
        g.fill(x + 4, y + 3, x + 8, y + 4, col);
        g.fill(x + 4, y + 7, x + 8, y + 8, col);
        g.fill(x + 5, y + 8, x + 7, y + 9, col);

        if (hovered) {
            List<Component> tip = new ArrayList<>();
            tip.add(Component.translatable("shulker-viewer.button.sort.tooltip.line1").withStyle(ChatFormatting.GRAY));
            tip.add(Component.translatable("shulker-viewer.button.sort.tooltip.line2").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            g.setTooltipForNextFrame(Minecraft.getInstance().font, tip, Optional.empty(), mouseX, mouseY);
        }
    }
}
