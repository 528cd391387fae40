// Stand-in for the singleplayer server: its player has the client player's UUID and copies of
// the client's stacks, and its inventory menu syncs back to the client's inventory.
package net.minecraft.client.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class IntegratedServer {
    private final PlayerList playerList = new PlayerList();
    /** Items dropped in the world. */
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private int lastContainerId;

    public IntegratedServer(Minecraft client) {
        Inventory clientInventory = client.player.getInventory();
        ServerPlayer player = new ServerPlayer(this, client.player.getUUID());
        for (int i = 0; i < clientInventory.getContainerSize(); i++) {
            player.getInventory().setItem(i, clientInventory.getItem(i).copy());
        }
        player.inventoryMenu.syncTarget = clientInventory;
        playerList.add(player);
    }

    public PlayerList getPlayerList() { return playerList; }

    /**
     * Ids here never wrap, unlike the game's per-player container id, which cycles 1 to 100.
     */
    public int nextContainerId() { return ++lastContainerId; }
}
