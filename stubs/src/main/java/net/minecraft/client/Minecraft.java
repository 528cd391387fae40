// Stand-in for the game client. Creating it calls the mods' client entrypoints, as the game does.
// The rest plays the host's part: joining a world, client ticks, frames and the player's input.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.standin.Loader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    private final Window window = new Window();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    private IntegratedServer server;
    private int mouseX;
    private int mouseY;

    /**
     * Takes only a game folder, while the game's constructor takes its full launch configuration.
     */
    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        Loader.runClientEntrypoints();
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public IntegratedServer getSingleplayerServer() { return server; }

    public boolean hasSingleplayerServer() { return server != null; }

    /** Joins a world, singleplayer (an integrated server) or not, with these stacks from slot 0 on. */
    public LocalPlayer joinWorld(boolean singleplayer, ItemStack... inventory) {
        player = new LocalPlayer(this);
        for (int i = 0; i < inventory.length; i++) player.getInventory().setItem(i, inventory[i]);
        gameMode = new MultiPlayerGameMode();
        hitResult = new HitResult(HitResult.Type.MISS);
        server = singleplayer ? new IntegratedServer(this) : null;
        gui.setScreen(null);
        return player;
    }

    /**
     * Only fires the end-of-tick event; the game's tick also advances the world, the open screen
     * and input handling.
     */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    /** Draws the open screen at the cursor; the graphics hold what was drawn. */
    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        Screen screen = gui.screen();
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    public void press(int key) {
        GLFW.setKey(key, true);
        if (gui.screen() != null) gui.screen().keyPressed(new KeyEvent(key, 0, 0));
    }

    public void release(int key) { GLFW.setKey(key, false); }

    public void pressMouse(int button) {
        GLFW.setMouseButton(button, true);
        if (gui.screen() != null) gui.screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
    }

    public void releaseMouse(int button) {
        GLFW.setMouseButton(button, false);
        if (gui.screen() != null) gui.screen().mouseReleased(new MouseButtonEvent(mouseX, mouseY, button));
    }

    public void type(String text) {
        text.codePoints().forEach(c -> { if (gui.screen() != null) gui.screen().charTyped(new CharacterEvent(c, 0)); });
    }
}
