// Stand-in for the enchanting screen (the enchant buttons are left out).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Built on any container menu, unlike the game's, which takes an EnchantmentMenu.
 */
public class EnchantmentScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public EnchantmentScreen(AbstractContainerMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return super.mouseClicked(event, doubleClick); }
}
