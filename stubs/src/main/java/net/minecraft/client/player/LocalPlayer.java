// Stand-in for the client's player. Closing a container tells the integrated server (whose
// player's menu is removed), returns both players to their inventory menu and closes the screen.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft) {
        super(UUID.randomUUID());
        this.minecraft = minecraft;
    }

    public void closeContainer() {
        if (minecraft.getSingleplayerServer() != null) {
            ServerPlayer serverPlayer = minecraft.getSingleplayerServer().getPlayerList().getPlayer(getUUID());
            serverPlayer.containerMenu.removed(serverPlayer);
            serverPlayer.containerMenu = serverPlayer.inventoryMenu;
        }
        containerMenu = inventoryMenu;
        minecraft.gui.setScreen(null);
    }
}
