package com.velbebex.portable;

import com.velbebex.mixin.InventoryAccessor;
import com.velbebex.util.ShulkerItemUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;

/**
 * A shulker-styled menu backed by a {@link SimpleContainer} instead of a real
 * block entity. Every slotsChanged persists the contents back into the
 * originating shulker item stack.
 */
public class PortableShulkerMenu extends ShulkerBoxMenu {
    private final SimpleContainer box;
    private final int section;
    private final int index;
    /**
     * Stays null until the provider sets it for a server player; saving on slot changes is skipped
     * until then.
     */
    private ServerPlayer owner;

    public PortableShulkerMenu(int containerId, Inventory playerInventory,
                               SimpleContainer box, int section, int index) {
        // ShulkerBoxMenu(int, Inventory, Container) builds its 27 slots + player
        // inventory.
        super(containerId, playerInventory, box);
        this.box = box;
        this.section = section;
        this.index = index;
    }

    void setOwner(ServerPlayer owner) { this.owner = owner; }

    /**
     * Always valid, so the menu never closes itself; when the source item is gone, saveBox drops
     * the contents instead of losing them.
     */
    @Override
    public boolean stillValid(Player player) {
        // Stays open regardless of what the player holds; saveBox handles
        // the originating item being gone.
        return true;
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        // Only changes to the shulker's own 27 slots are written back; changes to player-inventory
        // slots don't touch the item.
        if (owner != null && container == box)
            saveBox(owner);
    }

    /**
     * The open box can't be picked up or swapped out of its slot, so saveBox finds it there and
     * never drops contents that a moved box still holds.
     */
    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        int home = section == PortableOpener.SECTION_OFFHAND ? Inventory.SLOT_OFFHAND : index;
        boolean onHome = slotId >= 0 && slotId < slots.size() && slots.get(slotId).container instanceof Inventory
                && slots.get(slotId).getContainerSlot() == home;
        if (onHome || input == ContainerInput.SWAP && button == home) return;
        super.clicked(slotId, button, input, player);
    }

    @Override
    public void removed(Player player) {
        // The base returns the stack on the cursor to the player.
        super.removed(player);
        if (player instanceof ServerPlayer serverPlayer) {
            // Write the contents back, then resend the full inventory menu
            // state so the player's own slots don't stay desynced.
            saveBox(serverPlayer);
            // The player's own inventory menu is resent in full after the portable menu closes.
            serverPlayer.inventoryMenu.broadcastFullState();
        }
    }

    /** Writes the container back into the shulker item. */
    private void saveBox(ServerPlayer serverPlayer) {
        Inventory inv = serverPlayer.getInventory();
        ItemStack shulker;
        // The box is looked up again by section and index on every save, so if that slot now holds
        // another shulker, the contents are written into that one.
        if (section == PortableOpener.SECTION_OFFHAND) {
            shulker = serverPlayer.getOffhandItem();
            if (shulker.isEmpty()) {
                dropAll(serverPlayer);
                return;
            }
        } else if (index < 0 || index >= ((InventoryAccessor) inv).velbeBex_getItems().size()) {
            dropAll(serverPlayer);
            return;
        } else
            shulker = inv.getItem(index);
        if (!ShulkerItemUtil.isShulkerBox(shulker)) {
            dropAll(serverPlayer);
            return;
        }

        // Exactly 27 slots are read, matching the SimpleContainer(27) the provider builds.
        List<ItemStack> cur = new ArrayList<>(27);
        for (int i = 0; i < 27; i++)
            cur.add(box.getItem(i));
        ShulkerItemUtil.setShulkerContents(shulker, cur);
        inv.setChanged();
    }

    /** The item is gone: dropping the contents is safer than silently
     *  deleting whatever the player placed in the menu. */
    private void dropAll(ServerPlayer serverPlayer) {
        for (int i = 0; i < 27; i++) {
            ItemStack stack = box.getItem(i);
            if (!stack.isEmpty()) {
                // The copy is dropped and the slot is then emptied, so a later save can't drop or
                // write the same items twice.
                serverPlayer.drop(stack.copy(), false);
                box.setItem(i, ItemStack.EMPTY);
            }
        }
        box.setChanged();
    }
}
