// Stand-in for the trading screen (the offers are left out).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Takes any container menu; the game's takes a MerchantMenu.
 */
public class MerchantScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public MerchantScreen(AbstractContainerMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return super.mouseClicked(event, doubleClick); }
}
