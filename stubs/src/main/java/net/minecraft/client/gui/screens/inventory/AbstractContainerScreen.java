// Stand-in for a container screen: 176 x 166, centred. A frame draws the slots' items, then the
// hovered slot's tooltip. A left click on a slot is a pickup click on the menu, a number key over
// one a swap click with that hotbar slot; closing closes the player's container.
package net.minecraft.client.gui.screens.inventory;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    private Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    private Slot slotAt(double x, double y) {
        for (Slot slot : menu.slots) {
            if (slot.isActive() && x >= leftPos + slot.x - 1 && x < leftPos + slot.x + 17
                    && y >= topPos + slot.y - 1 && y < topPos + slot.y + 17) return slot;
        }
        return null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            if (!slot.isActive() || !slot.hasItem()) continue;
            graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            graphics.itemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        hoveredSlot = slotAt(mouseX, mouseY);
        extractTooltip(graphics, mouseX, mouseY);
    }

    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (hoveredSlot == null || !hoveredSlot.hasItem() || !menu.getCarried().isEmpty()) return;
        ItemStack stack = hoveredSlot.getItem();
        TooltipFlag flag = minecraft.options.advancedItemTooltips ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL;
        graphics.setTooltipForNextFrame(font, stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, flag),
                Optional.empty(), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Slot slot = slotAt(event.x(), event.y());
        // Only a left click does anything here, as a plain pickup; the game's screen also handles
        // shift, right, middle, drag and outside-window clicks.
        if (slot == null || event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.mouseClicked(event, doubleClick);
        menu.clicked(menu.slots.indexOf(slot), 0, ContainerInput.PICKUP, minecraft.player);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The hotbar keys are fixed to 1 to 9 here; the game reads its rebindable hotbar mappings
        // and also closes on the inventory key.
        if (hoveredSlot == null || event.key() < GLFW.GLFW_KEY_1 || event.key() > GLFW.GLFW_KEY_9) return super.keyPressed(event);
        menu.clicked(menu.slots.indexOf(hoveredSlot), event.key() - GLFW.GLFW_KEY_1, ContainerInput.SWAP, minecraft.player);
        return true;
    }

    @Override
    public void onClose() { minecraft.player.closeContainer(); }
}
