package com.velbebex.renderer;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.util.ShulkerItemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class VelbeBexRenderer {

    /**
     * 176 is the width of the generic container texture; PANEL_HEIGHT 88 = GRID_HEIGHT 72 +
     * BORDER_HEIGHT 16.
     */
    private static final int PANEL_WIDTH = 176;
    private static final int GRID_HEIGHT = 72;
    private static final int BORDER_HEIGHT = 16;
    private static final int PANEL_HEIGHT = 88;

    private static final int HEADER_HEIGHT = 17;
    private static final int GRID_LEFT = 7;
    private static final int GRID_TOP = 17;
    private static final int SLOT_STEP = 18;
    private static final int ITEM_OFFSET = 1;
    private static final int SLOT_SIZE = 16;
    private static final int MAX_ITEMS_PER_ROW = 9;
    private static final int ROWS = 3;
    private static final Identifier CONTAINER_TEXTURE =
        Identifier.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");

    public static void renderContainerTooltip(GuiGraphicsExtractor graphics, ItemStack container, int mouseX, int mouseY) {
        ShulkerItemUtil.ContainerPreview preview = ShulkerItemUtil.getPreviewContents(container);
        List<ItemStack> contents = preview.slots();
        int hiddenCount = preview.hiddenCount();
        Font font = Minecraft.getInstance().font;

        Component title = container.getHoverName();

        // Key hints come from the client's shared list (key text + translated
        // label).
        List<Component> hintLines = VelbeBexClient.getKeyHintLines();
        // Each hint line takes lineHeight + 1 px, plus 4 px padding; with a 9 px font and 2 hints
        // that is 2*10+4 = 24.
        int footerHeight = (hintLines.size() * (font.lineHeight + 1)) + 4;
        if (hiddenCount > 0)
            footerHeight += font.lineHeight + 1;

        int totalHeight = PANEL_HEIGHT + footerHeight;

        Minecraft mc = Minecraft.getInstance();
        // By default the panel sits 12 px right of the cursor and is centred on it vertically.
        int x = mouseX + 12;
        int y = mouseY - totalHeight / 2;

        // If not enough horizontal space, draw to the LEFT of the cursor
        if (x + PANEL_WIDTH > mc.getWindow().getGuiScaledWidth()) {
            // Flipped to the left side with the same 12 px gap; it isn't clamped, so it can still
            // overflow on very narrow screens.
            x = mouseX - PANEL_WIDTH - 12;
        }
        // Keep on screen vertically
        if (y < 0) y = 0;
        if (y + totalHeight > mc.getWindow().getGuiScaledHeight()) {
            // Applied after the top clamp, so a panel taller than the screen ends up with its
            // bottom edge on the screen edge and its top cut off.
            y = mc.getWindow().getGuiScaledHeight() - totalHeight;
        }

        // A new stratum, so the panel draws over the screen's items and earlier tooltips.
        graphics.nextStratum();

        // The background extends 3 px beyond the panel; the two overlapping fills plus four 2x2
        // corner fills round off the corners.
        int bx0 = x - 3, by0 = y - 3, bx1 = x + PANEL_WIDTH + 3, by1 = y + totalHeight + 3;
        graphics.fill(bx0, by0 + 3, bx1, by1 - 3, 0xFF100010);
        graphics.fill(bx0 + 3, by0, bx1 - 3, by1, 0xFF100010);
        graphics.fill(bx0 + 1, by0 + 1, bx0 + 3, by0 + 3, 0xFF100010);
        graphics.fill(bx1 - 3, by0 + 1, bx1 - 1, by0 + 3, 0xFF100010);
        graphics.fill(bx0 + 1, by1 - 3, bx0 + 3, by1 - 1, 0xFF100010);
        graphics.fill(bx1 - 3, by1 - 3, bx1 - 1, by1 - 1, 0xFF100010);

        // 1px top
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_TEXTURE, x + 2, y, 2, 0, PANEL_WIDTH - 4, 1, 256, 256);
        // second row, inset 1px
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_TEXTURE, x + 1, y + 1, 1, 1, PANEL_WIDTH - 2, 1, 256, 256);
        // The texture is drawn from row 2 down to row GRID_HEIGHT, covering the header and three
        // slot rows; rows 0 and 1 are drawn above, inset to match the corners.
        graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_TEXTURE, x, y + 2, 0, 2, PANEL_WIDTH, GRID_HEIGHT - 2, 256, 256);

        // Bottom border: the texture's top rows drawn upside down
		for (int i = 1; i <= BORDER_HEIGHT; i++) {
			// Row i lands at y+72+(16-i): texture row 1 goes to the bottom edge and row 16 goes to
			// the top of the border, mirroring the texture's top border.
			int destY = y + GRID_HEIGHT + (BORDER_HEIGHT - i);
			// Simple edge hiding: first rows clip left/right 2px, second row 1px
			int clip = (i == 1) ? 2 : (i == 2 ? 1 : 0);
			graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_TEXTURE,
					x + clip, destY, clip, i, PANEL_WIDTH - clip * 2, 1, 256, 256);
		}

        graphics.text(font, title, x + (PANEL_WIDTH - font.width(title)) / 2,
               y + 5, 0xFF808080);

        // Slot (col,row) sits at x+7+18*col, y+17+18*row, and the item
        // is drawn 1 px inside.
        int itemsStartY = y + GRID_TOP;
        ItemStack hoveredItem = null;
        int hoveredX = 0;
        int hoveredY = 0;
        for (int i = 0; i < MAX_ITEMS_PER_ROW * ROWS; i++) {
            // Previews shorter than 27 entries are padded with empty slots, so the 9x3 grid is
            // always fully drawn.
            ItemStack item = contents.size() > i ? contents.get(i) : ItemStack.EMPTY;
            int col = i % MAX_ITEMS_PER_ROW;
            int row = i / MAX_ITEMS_PER_ROW;
            int slotX = x + GRID_LEFT + col * SLOT_STEP;
            int slotY = itemsStartY + row * SLOT_STEP;
            // Calculate item drawing position (accounting for slot background offset)
            int itemX = slotX + ITEM_OFFSET;
            int itemY = slotY + ITEM_OFFSET;

            // Check if mouse is hovering over this item (use item area, not slot area)
            boolean isHovered = !item.isEmpty() &&
                mouseX >= itemX && mouseX < itemX + SLOT_SIZE &&
                mouseY >= itemY && mouseY < itemY + SLOT_SIZE;

            // Draw hover highlight BEHIND the item
            if (isHovered) {
                // Draw semi-transparent white highlight to show hover state
                graphics.fill(itemX, itemY, itemX + SLOT_SIZE, itemY + SLOT_SIZE, 0x80FFFFFF);
            }

            // Now draw the item on TOP of the highlight (same position as standard rendering)
            if (!item.isEmpty()) {
                graphics.item(item, itemX, itemY);
                graphics.itemDecorations(font, item, itemX, itemY);
            }

            // Remember the hovered item to render tooltip later
            if (isHovered) {
                hoveredItem = item;
                hoveredX = itemX;
                hoveredY = itemY;
            }
        }

        // Hints start 7 px below the 88 px panel body, inside the footer reserved in totalHeight.
        int hintY = y + PANEL_HEIGHT + 7;
        for (Component hint : hintLines) {
            graphics.text(font, hint,
                   x + (PANEL_WIDTH - font.width(hint)) / 2,
                   hintY, 0xFFFFFFFF);
            hintY += font.lineHeight + 1;
        }
        // The "more" line uses the extra lineHeight + 1 px added to the footer when hiddenCount >
        // 0.
        if (hiddenCount > 0) {
            Component more = Component.translatable("shulker-viewer.hint.more", hiddenCount);
            graphics.text(font, more,
                   x + (PANEL_WIDTH - font.width(more)) / 2,
                   hintY, 0xFFAAAAAA);
        }

        // Render item tooltip AFTER the background, so it appears on top of everything.
        if (hoveredItem != null) {
            TooltipFlag flag = mc.options.advancedItemTooltips 
                ? TooltipFlag.ADVANCED 
                : TooltipFlag.NORMAL;
            
            // Get the complete tooltip lines (includes all components: name, lore, enchantments, etc.)
            List<Component> tooltipLines = new ArrayList<>(hoveredItem.getTooltipLines(
                Item.TooltipContext.EMPTY,
                mc.player,
                flag
            ));
            
            // Render the tooltip
            graphics.setTooltipForNextFrame(font, tooltipLines, 
                Optional.empty(), hoveredX, hoveredY);
        }
    }
}
