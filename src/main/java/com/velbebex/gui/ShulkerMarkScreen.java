/*
 * Lets the player set or remove a mark, an icon index plus a label, on one shulker stack, then
 * returns to the parent screen. init reads the stack's current mark and builds the label field, a
 * grid of icon buttons and a four-button bar under the grid. The grid gains columns until the bar
 * fits the screen height. Icon clicks only change selectedIcon; save and clear write the result to
 * the stack, mirror it to the server and update ShulkerMarkStore. extractRenderState draws the
 * icon items over the label-less buttons and outlines the selected one.
 */
package com.velbebex.gui;

import com.mojang.blaze3d.platform.InputConstants;
import com.velbebex.mark.ShulkerMarkStore;
import com.velbebex.mark.ShulkerMarkUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Mark picker: a label field and a grid of every mark icon. Pick an icon,
 * optionally type a label, save. "No icon" with an empty label removes the
 * mark.
 */
public class ShulkerMarkScreen extends Screen {

    /**
     * CELL is the square button size; PITCH is CELL plus a 2px gap, the step between cell origins.
     */
    private static final int CELL = 22;
    private static final int PITCH = 24;

    private final ItemStack ref;
    private final Screen parent;
    private final List<ItemStack> iconStacks = new ArrayList<>();
    /**
     * Taken at construction; charTyped ignores characters for the first 300 ms after this.
     */
    private final long openedAt = System.currentTimeMillis();

    private EditBox labelField;
    /** Selected icon index; -1 = no icon. */
    private int selectedIcon = ShulkerMarkUtil.NO_ICON;

    private int cols;
    private int gridX;
    private int gridY;
    private final List<Button> iconButtons = new ArrayList<>();

    public ShulkerMarkScreen(ItemStack ref, Screen parent) {
        super(Component.translatable("shulker-viewer.mark.title"));
        this.ref = ref;
        this.parent = parent;
        for (Item item : ShulkerMarkUtil.ICONS) iconStacks.add(new ItemStack(item));
    }

    @Override
    protected void init() {
        // Each init call resets the selection to the mark stored on the stack.
        selectedIcon = ShulkerMarkUtil.getMarkIndex(ref);

        int cx = width / 2;

        // Label field at the very top (the title sits at y=10).
        int fieldW = Math.min(240, width - 30);
        labelField = new EditBox(font, cx - fieldW / 2, 26, fieldW, 18,
                Component.translatable("shulker-viewer.mark.label_hint"));
        labelField.setMaxLength(ShulkerMarkUtil.MAX_LABEL_LENGTH);
        labelField.setValue(ShulkerMarkUtil.getLabel(ref));
        labelField.setHint(Component.translatable("shulker-viewer.mark.label_hint"));

        labelField.setFocused(true);
        addRenderableWidget(labelField);

        // Grid sized to the screen width.
        cols = Math.max(6, Math.min(12, (width - 30) / PITCH));
        // The trailing gap is dropped before centring. At width 400, (400-30)/24 = 15 is capped to
        // 12 columns and gridX = 200 - (12*24-2)/2 = 57; at width 200, 170/24 gives 7 columns and
        // gridX = 100 - 83 = 17.
        gridX = cx - (cols * PITCH - 2) / 2;
        gridY = 60;

        // Add columns (fewer rows) until the grid fits vertically above the button bar.
        while (cols < 12 && buttonsY() + 20 > height - 6) {
            // Each extra column can only cut the row count. The loop stops at 12, so on a very
            // short screen the bar may still run past the bottom.
            cols++;
            gridX = cx - (cols * PITCH - 2) / 2;
        }

        int btnY = buttonsY();
        int totalBtnW = Math.min(284, width - 20);
        // The 12 is three 4px gaps between four buttons: at the 284 cap, each button is (284-12)/4
        // = 68 wide.
        int bw = (totalBtnW - 12) / 4;
        int bx = cx - totalBtnW / 2;

        addRenderableWidget(Button.builder(Component.translatable("shulker-viewer.mark.no_icon"),
                b -> selectIcon(ShulkerMarkUtil.NO_ICON)).bounds(bx, btnY, bw, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("shulker-viewer.mark.save"),
                b -> save()).bounds(bx + (bw + 4), btnY, bw, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("shulker-viewer.mark.clear"),
                b -> clear()).bounds(bx + (bw + 4) * 2, btnY, bw, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("shulker-viewer.mark.cancel"),
                b -> onClose()).bounds(bx + (bw + 4) * 3, btnY, bw, 20).build());

        // Label-less click targets under the icon items.
        iconButtons.clear();
        // Button i sits over iconStacks entry i; extractRenderState depends on that matching
        // order.
        for (int i = 0; i < iconStacks.size(); i++) {
            int x = gridX + (i % cols) * PITCH;
            int y = gridY + (i / cols) * PITCH;
            final int index = i;
            Button btn = Button.builder(Component.empty(), b -> selectIcon(index))
                    .bounds(x, y, CELL, CELL).build();
            iconButtons.add(btn);
            addRenderableWidget(btn);
        }
    }

    private int rows() {
        // Ceiling division, so a partial last row counts: 30 icons in 12 columns gives (30+11)/12
        // = 3 rows.
        return (iconStacks.size() + cols - 1) / cols;
    }

    private int buttonsY() {
        // Grid bottom less the last row's trailing gap, plus an 8px margin: with 3 rows, 60 + 72 -
        // 2 + 8 = 138.
        return gridY + rows() * PITCH - 2 + 8;
    }

    private void selectIcon(int index) {
        selectedIcon = index;
    }

    /** Apply the mark locally, mirror it to the server and remember it. */
    private void save() {
        if (ref == null || ref.isEmpty()) { onClose(); return; }
        String label = labelField == null ? "" : labelField.getValue();
        // No icon and a blank or whitespace-only label means removal; otherwise the label is saved
        // untrimmed.
        if (selectedIcon == ShulkerMarkUtil.NO_ICON && label.trim().isEmpty()) {
            clear();
            return;
        }
        // setMark must come first: remember reads the icon and label back from the stack and skips
        // a stack with no mark.
        ShulkerMarkUtil.setMark(ref, selectedIcon, label);
        ShulkerMarkUtil.mirrorToServer(Minecraft.getInstance(), ref, selectedIcon, label);
        ShulkerMarkStore.remember(ref);
        showMsg(Component.translatable("shulker-viewer.msg.marked"));
        onClose();
    }

    private void clear() {
        if (ref != null && !ref.isEmpty()) {
            ShulkerMarkStore.forget(ref);
            ShulkerMarkUtil.clearMark(ref);
            // The server is sent an empty mark so its copy is removed too.
            ShulkerMarkUtil.mirrorToServer(Minecraft.getInstance(), ref, ShulkerMarkUtil.NO_ICON, "");
        }
        showMsg(Component.translatable("shulker-viewer.msg.mark_cleared"));
        onClose();
    }

    private static void showMsg(Component msg) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player the message is dropped; the screen still closes.
        if (mc != null && mc.player != null) mc.player.sendOverlayMessage(msg);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.text(font, title, (width - font.width(title)) / 2, 10, 0xFFFFFFFF);

        // Current selection indicator between the field and the grid.
        Item selItem = ShulkerMarkUtil.getIconItem(selectedIcon);
        // A null icon item, as for no selection, shows the plain no-icon text.
        Component iconLine = selItem == null
                ? Component.translatable("shulker-viewer.mark.no_icon").withStyle(ChatFormatting.GRAY)
                : Component.translatable("shulker-viewer.mark.current_icon",
                        new ItemStack(selItem).getHoverName()).withStyle(ChatFormatting.GRAY);
        graphics.text(font, iconLine, (width - font.width(iconLine)) / 2, 48, 0xFFFFFFFF);

        // Icon items on top of the buttons + selection highlight.
        for (int i = 0; i < iconButtons.size(); i++) {
            Button btn = iconButtons.get(i);
            // The offset of 3 centres a 16px item in the 22px cell.
            graphics.item(iconStacks.get(i), btn.getX() + 3, btn.getY() + 3);
            if (i == selectedIcon) {
                int x = btn.getX(), y = btn.getY(), c = 0xFFFFFFFF;
                // Four 1px fills draw a white outline along the cell's top, bottom, left and right
                // edges.
                graphics.fill(x, y, x + CELL, y + 1, c);
                graphics.fill(x, y + CELL - 1, x + CELL, y + CELL, c);
                graphics.fill(x, y, x + 1, y + CELL, c);
                graphics.fill(x + CELL - 1, y, x + CELL, y + CELL, c);
            }
            if (btn.isHovered()) {
                List<Component> tip = List.of(iconStacks.get(i).getHoverName());
                graphics.setComponentTooltipForNextFrame(font, tip, mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Esc closes here before the label field sees it.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        // The focused label field gets keys first, so editing keys reach it before the screen's
        // defaults.
        if (labelField != null && labelField.keyPressed(event)) return true;
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Swallow stray characters typed right after opening (e.g. from the key
        // that opened the screen).
        if (System.currentTimeMillis() - openedAt < 300) return true;

        if (labelField != null && labelField.charTyped(event)) return true;
        return super.charTyped(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Returns to the parent instead of closing every screen.
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }
}
