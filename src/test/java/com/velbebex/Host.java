package com.velbebex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import org.lwjgl.glfw.GLFW;

/** The player's part in the tests: starts the game and works its screens as a user would. */
final class Host {
    /**
     * This class only has static helpers.
     */
    private Host() {}

    /** Starts the client (the loader calls the mod's entrypoint) with this marks file, or none. */
    static Minecraft start(String marksFile) {
        // The file must be in place before the client is built, since building it runs the mod's
        // entrypoint. A null argument writes no file.
        try {
            Path dir = Files.createTempDirectory("game");
            if (marksFile != null) {
                Files.createDirectories(dir.resolve("config"));
                Files.writeString(dir.resolve("config/shulker-viewer-marks.json"), marksFile);
            }
            return new Minecraft(dir.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Contents fill slots from 0 in order, and an EMPTY entry leaves a gap.
     */
    static ItemStack box(Item item, ItemStack... contents) {
        ItemStack box = new ItemStack(item);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(Arrays.asList(contents)));
        return box;
    }

    /**
     * This sets the name on the given stack and returns that same stack.
     */
    static ItemStack named(ItemStack stack, String name) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    /** Puts the cursor on the slot holding this very stack in the open container screen. */
    static Slot hover(Minecraft mc, ItemStack stack) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.gui.screen();
        for (Slot slot : screen.getMenu().slots) {
            // Compared by identity, so a copy with equal contents is not found.
            if (slot.getItem() == stack) {
                // Adding 8 puts the cursor at the middle of the 16 px slot.
                mc.moveMouse(field(screen, "leftPos") + slot.x + 8, field(screen, "topPos") + slot.y + 8);
                return slot;
            }
        }
        throw new AssertionError("no slot holds " + stack);
    }

    /** A layout field of the screen, as the game sets it. */
    static int field(AbstractContainerScreen<?> screen, String name) {
        try {
            // The layout fields are declared on AbstractContainerScreen and are not accessible,
            // hence the reflection.
            Field field = AbstractContainerScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The world's server opens this chest for the player, as a chest block would. */
    static AbstractContainerScreen<?> openChest(Minecraft mc, SimpleContainer chest, int rows) {
        mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()).openMenu(new MenuProvider() {
            @Override public Component getDisplayName() { return Component.literal("Chest"); }

            @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                // 3 rows gives a 9x3 chest, and any other row count gives 9x6.
                return new ChestMenu(rows == 3 ? MenuType.GENERIC_9x3 : MenuType.GENERIC_9x6, id, inventory, chest, rows);
            }
        });
        return (AbstractContainerScreen<?>) mc.gui.screen();
    }

    /** What the action bar shows last. */
    static MutableComponent actionBar(Minecraft mc) {
        // This fails with an index error if no overlay message has been shown yet.
        return (MutableComponent) mc.player.overlayMessages.get(mc.player.overlayMessages.size() - 1);
    }

    static String marksFile(Minecraft mc) throws IOException {
        return Files.readString(Path.of(mc.gameDirectory.getPath(), "config", "shulker-viewer-marks.json"));
    }

    /** Presses and releases the mark key with the cursor on this stack, then a client tick. */
    static void pressMarkKey(Minecraft mc, ItemStack over) {
        hover(mc, over);
        // The frame lets the screen register the hovered slot before the key arrives.
        mc.frame();
        mc.press(GLFW.GLFW_KEY_M);
        mc.release(GLFW.GLFW_KEY_M);
        mc.tick();
    }

    /** The open screen's widgets; in the mark picker: label field, No icon, Save, Clear, Cancel, then the icons. */
    static AbstractWidget widget(Minecraft mc, int index) { return (AbstractWidget) mc.gui.screen().children().get(index); }

    static void click(Minecraft mc, int index) {
        // One pixel inside the widget's top-left corner.
        mc.moveMouse(widget(mc, index).getX() + 1, widget(mc, index).getY() + 1);
        // A frame first, so the widget sees the cursor before the click.
        mc.frame();
        mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    static List<GuiGraphicsExtractor.Drawn> drawn(GuiGraphicsExtractor graphics, String kind) {
        return graphics.drawn.stream().filter(d -> d.kind().equals(kind)).toList();
    }
}
