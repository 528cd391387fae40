/*
 * Copies a shulker item's stored contents into a 27-slot container once, when the provider is
 * built, and reuses the displayed name as the title. Each createMenu call passes that same
 * container, section and index to a new PortableShulkerMenu, so every menu from one provider edits
 * one shared container.
 */
package com.velbebex.portable;

import com.velbebex.util.ShulkerItemUtil;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * MenuProvider that produces server-side instances of
 * {@link PortableShulkerMenu}.
 */
public class PortableShulkerProvider implements MenuProvider {
    private final SimpleContainer box;
    private final Component title;
    private final int section;
    private final int index;

    public PortableShulkerProvider(ItemStack shulker, int section, int index) {
        List<ItemStack> contents = ShulkerItemUtil.getShulkerContents(shulker);
        // Always 27 slots to match the shulker grid; slots past the copied contents stay empty.
        this.box = new SimpleContainer(27);
        for (int i = 0; i < contents.size(); i++)
            box.setItem(i, contents.get(i));
        this.title = shulker.getHoverName();
        this.section = section;
        this.index = index;
    }

    @Override
    public Component getDisplayName() { return title; }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        PortableShulkerMenu menu = new PortableShulkerMenu(containerId, playerInventory, box, section, index);
        // Only a server-side player becomes the owner; without an owner, slotsChanged never writes
        // the contents back to the item.
        if (player instanceof ServerPlayer serverPlayer)
            menu.setOwner(serverPlayer);
        return menu;
    }
}
