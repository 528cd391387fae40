/*
 * Client-side entry point for a shulker-box helper: it registers three key bindings, loads the
 * mark store, installs the portable-open and sort-request handlers, and hooks the end of each
 * client tick. The render path starts at onExtract, which a screen calls after extracting its
 * render state. It hit-tests slots to find the hovered container item, ticks the sort queue,
 * evaluates the preview and open key combos in onScreenRender, then draws sort and mark overlays.
 * The tick path polls portable opening, the mark store and the mark key. hoveredItem and
 * previewVisible are written only by the render path, so the mark key and the preview getters act
 * on the hover recorded by the most recent rendered frame.
 */
package com.velbebex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.velbebex.gui.ShulkerContentViewScreen;
import com.velbebex.gui.ShulkerMarkScreen;
import com.velbebex.mark.ShulkerMarkBadge;
import com.velbebex.mark.ShulkerMarkStore;
import com.velbebex.mixin.AbstractContainerScreenAccessor;
import com.velbebex.mixin.InventoryAccessor;
import com.velbebex.mixin.KeyMappingAccessor;
import com.velbebex.portable.PortableOpenPoll;
import com.velbebex.portable.PortableOpener;
import com.velbebex.portable.PortableShulkerProvider;
import com.velbebex.sort.ShulkerSortHook;
import com.velbebex.sort.ShulkerSortQueue;
import com.velbebex.sort.SortRequester;
import com.velbebex.util.ShulkerItemUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelbeBexClient implements ClientModInitializer {

    /**
     * Shared logger for every message this class writes, including the per-second heartbeat and
     * state-change lines.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("ShulkerHelper");

    private static final KeyMapping.Category KEY_CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("shulker-viewer", "key.category"));

    /**
     * Default Left Alt; onScreenRender also requires Shift held and Ctrl released before the
     * preview shows.
     */
    public static final KeyMapping PREVIEW_BIND = new KeyMapping(
            "key.shulker-viewer.preview",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            KEY_CATEGORY
    );

    /**
     * Default Left Shift; opening also requires Ctrl held and Alt released, so with defaults
     * Shift+Ctrl opens and the preview combo, which forbids Ctrl, cannot fire at the same time.
     */
    public static final KeyMapping OPEN_BIND = new KeyMapping(
            "key.shulker-viewer.open",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_SHIFT,
            KEY_CATEGORY
    );

    /**
     * Edge-triggered in pollMarkKey: holding the key opens the mark screen once, not every tick.
     */
    public static final KeyMapping MARK_BIND = new KeyMapping(
            "key.shulker-viewer.mark",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            KEY_CATEGORY
    );

    /**
     * Container item under the cursor as of the last hit test, or EMPTY; holds the reference
     * passed to setHoveredItem, and the read-only view is handed a copy instead.
     */
    private static ItemStack hoveredItem = ItemStack.EMPTY;
    private static boolean previewVisible = false;
    /**
     * Previous-frame open combo and hover state; together they let an open fire on a new press or
     * on arriving at a shulker box while the combo is already held.
     */
    private static boolean wasOpenCombo = false;
    private static boolean wasHovering = false;
    private static boolean wasPreviewCombo = false;
    /**
     * Mark key state from the previous tick, used for rising-edge detection.
     */
    private static boolean wasMarkDown = false;

    /**
     * Last logged screen description, so the screen log line is written only when the screen
     * changes.
     */
    private static String lastDiagScreen = "";
    /**
     * Human-readable result of the last hit test, logged when the mark key is pressed.
     */
    public static String lastHoverDiag = "n/a";

    /** Diagnostic heartbeat logged at most once per interval while screens render. */
    private static long lastHeartbeat = 0;
    private static final long HEARTBEAT_INTERVAL_MS = 1000;
    /** The frame onExtract last ran for: a screen whose override calls super reaches it twice. */
    private static GuiGraphicsExtractor lastExtracted;

    @Override
    public void onInitializeClient() {
        KeyMappingHelper.registerKeyMapping(PREVIEW_BIND);
        KeyMappingHelper.registerKeyMapping(OPEN_BIND);
        KeyMappingHelper.registerKeyMapping(MARK_BIND);
        // Marks are loaded before the tick hook is registered, so ShulkerMarkStore.tick never runs
        // against an unloaded store.
        ShulkerMarkStore.load();
        // Portable-open requests are routed to openPortableShulker, which works only with an
        // integrated server.
        PortableOpener.setHandler(VelbeBexClient::openPortableShulker);
        SortRequester.setHandler(ShulkerSortQueue::request);
        ClientTickEvents.END_CLIENT_TICK.register(VelbeBexClient::onClientTick);
        LOGGER.info("Shulker Helper 1.3.0 initialized");
    }

    /** Called after a screen extracts its render state; runs hover, sort and mark badge handling. */
    public static void onExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Reference comparison: a second call with the same extractor returns at once, so hover,
        // sort tick and badges run once per frame.
        if (graphics == lastExtracted) return;
        lastExtracted = graphics;
        try {
            Minecraft client = Minecraft.getInstance();
            // Tags the class name with whether it is a container screen; a null screen is recorded
            // as "null".
            String scrName = screen == null ? "null" : screen.getClass().getName()
                    + (screen instanceof AbstractContainerScreen ? " [container]" : " [NOT-container]");
            if (!scrName.equals(lastDiagScreen)) {
                lastDiagScreen = scrName;
                LOGGER.info("VelbeBex screen: {}", scrName);
            }
            int left = 0, top = 0;
            // Reads the client's current screen rather than the parameter; for non-container
            // screens and the read-only view the offsets stay 0, and updateHoverFromScreen returns
            // early for those anyway.
            if (client.gui.screen() instanceof AbstractContainerScreen<?> accs
                    && !(client.gui.screen() instanceof ShulkerContentViewScreen)) {
                AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) accs;
                left = accessor.velbeBex_getLeftPos();
                top = accessor.velbeBex_getTopPos();
            }
            // Hover is updated first so onScreenRender below sees this frame's hovered item.
            boolean hovering = updateHoverFromScreen(client, mouseX, mouseY, left, top);
            // The sort queue advances once per rendered frame, so it progresses only while a
            // screen is being drawn.
            ShulkerSortQueue.tick(client);
            onScreenRender(client, hovering);
            if (screen instanceof AbstractContainerScreen<?> acs && !(screen instanceof ShulkerContentViewScreen)) {
                ShulkerSortHook.render(acs, graphics, mouseX, mouseY);
            }
            if (screen instanceof AbstractContainerScreen<?> acs2 && !(screen instanceof ShulkerContentViewScreen)) {
                // Inner catch gives badge failures their own log line; the outer catch keeps any
                // failure from escaping into the screen's render call.
                try {
                    ShulkerMarkBadge.render(Minecraft.getInstance(), acs2, graphics, mouseX, mouseY);
                } catch (Throwable t2) {
                    LOGGER.error("VelbeBex mark badge render error", t2);
                }
            }
        } catch (Throwable t) {
            LOGGER.error("VelbeBex afterRender handler error", t);
        }
    }

    /**
     * Finds the hovered slot by hand from absolute mouse coordinates and the screen's left/top
     * offsets, and records the stack only when it is a container item. Each early exit clears the
     * hover, which also hides the preview. Returns whether a container item is hovered.
     */
    public static boolean updateHoverFromScreen(Minecraft client, int mouseX, int mouseY, int leftPos, int topPos) {
        if (client == null || client.player == null || client.gui == null || client.gui.screen() == null) {
            setHoveredItem(ItemStack.EMPTY);
            lastHoverDiag = "null";
            return false;
        }

        if (client.gui.screen() instanceof ShulkerContentViewScreen) {
            setHoveredItem(ItemStack.EMPTY);
            lastHoverDiag = "readonly";
            return false;
        }

        if (!(client.gui.screen() instanceof AbstractContainerScreen<?> containerScreen)) {
            setHoveredItem(ItemStack.EMPTY);
            lastHoverDiag = "no-screen";
            return false;
        }

        Slot hit = null;
        for (Slot slot : containerScreen.getMenu().slots) {
            // Each active slot covers an 18-pixel square starting one pixel before its corner;
            // with leftPos 100 and slot.x 8, mouseX 107 through 124 hits.
            if (slot.isActive() &&
                mouseX >= leftPos + slot.x - 1 && mouseX < leftPos + slot.x + 17 &&
                mouseY >= topPos + slot.y - 1 && mouseY < topPos + slot.y + 17) {
                // No break, so where hit areas overlap, the last matching slot in menu order wins.
                hit = slot;
            }
        }
        ItemStack stack = (hit != null && hit.hasItem()) ? hit.getItem() : ItemStack.EMPTY;
        boolean hovering = !stack.isEmpty() && ShulkerItemUtil.isContainerItem(stack);
        lastHoverDiag = hit == null
                ? "no-hit mx=" + mouseX + " my=" + mouseY + " left=" + leftPos + " top=" + topPos
                : "hit " + ShulkerItemUtil.describe(stack) + " container=" + ShulkerItemUtil.isContainerItem(stack);
        setHoveredItem(hovering ? stack : ItemStack.EMPTY);
        return hovering;
    }

    public static void setHoveredItem(ItemStack stack) {
        hoveredItem = stack;
        // Clearing the hover also hides the preview; a non-empty stack leaves previewVisible
        // unchanged.
        if (stack.isEmpty()) previewVisible = false;
    }

    /**
     * Reads the physical key or button from GLFW rather than the mapping's pressed flag. Mouse
     * bindings use the button state. Key bindings also accept the opposite-side modifier, so a
     * Left Alt binding is satisfied by Right Alt. Any other type is passed to glfwGetKey as is.
     */
    private static boolean isBindDown(long window, KeyMapping bind) {
        InputConstants.Key key = ((KeyMappingAccessor) bind).velbeBex_getKey();
        if (key.getType() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, key.getValue()) == GLFW.GLFW_PRESS;
        }
        if (key.getType() == InputConstants.Type.KEYSYM) {
            return isEitherModifierDown(window, key.getValue())
                    || GLFW.glfwGetKey(window, key.getValue()) == GLFW.GLFW_PRESS;
        }
        return GLFW.glfwGetKey(window, key.getValue()) == GLFW.GLFW_PRESS;
    }

    /**
     * Returns the state of the other-side twin for the six modifier keys, and false for any other
     * key.
     */
    private static boolean isEitherModifierDown(long window, int keysym) {
        return switch (keysym) {
            case GLFW.GLFW_KEY_LEFT_CONTROL -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS;
            case GLFW.GLFW_KEY_LEFT_SHIFT -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;
            case GLFW.GLFW_KEY_LEFT_ALT -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
            case GLFW.GLFW_KEY_RIGHT_ALT -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS;
            default -> false;
        };
    }

    /**
     * Shift, Ctrl and Alt checks each accept either side.
     */
    private static boolean isShiftDown(long window) {
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    private static boolean isCtrlDown(long window) {
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    private static boolean isAltDown(long window) {
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
    }

    /**
     * Logs a heartbeat, then decides from live key state whether the preview shows and whether to
     * open the read-only view of the hovered shulker box.
     */
    public static void onScreenRender(Minecraft client, boolean hoveringShulker) {
        // Periodic heartbeat to confirm the render hook is active
        long now = System.currentTimeMillis();
        // With the 1000 ms interval this logs at most once a second, however many frames render.
        if (now - lastHeartbeat >= HEARTBEAT_INTERVAL_MS) {
            lastHeartbeat = now;
            // "slotOk" marks a positive hover flag with no stored item.
            String hov = hoveringShulker
                    ? (hoveredItem.isEmpty() ? "slotOk" : hoveredItem.getHoverName().getString())
                    : "none";
            String scr = client != null && client.player != null && client.gui.screen() != null
                    ? client.gui.screen().getClass().getSimpleName() : "null";
            LOGGER.info("HB render-active screen={} hover={}", scr, hov);
        }

        if (client == null || client.player == null) {
            previewVisible = false;
            return;
        }

        // The read-only view itself shows no preview and cannot open another view.
        if (client.gui.screen() instanceof ShulkerContentViewScreen) {
            previewVisible = false;
            return;
        }

        long window = client.getWindow().handle();
        boolean alt = isAltDown(window);
        boolean shift = isShiftDown(window);
        boolean ctrl = isCtrlDown(window);

        boolean previewCombo = isBindDown(window, PREVIEW_BIND) && shift && !ctrl;
        // The preview needs the combo and a hovered container item on the same frame; releasing
        // either hides it the next frame.
        previewVisible = previewCombo && hoveringShulker;

        boolean openCombo = isBindDown(window, OPEN_BIND) && ctrl && !alt;
        // Opening is narrower than hovering: a hovered container item that is not a shulker box
        // cannot be opened.
        boolean canOpen = hoveringShulker && ShulkerItemUtil.isShulkerBox(hoveredItem);
        // Example: holding the combo while moving from an empty slot onto a shulker box opens it;
        // moving straight from one shulker box to another while still holding does not, since
        // wasHovering stays true.
        boolean shouldOpen = openCombo && canOpen && (!wasOpenCombo || !wasHovering);
        // Logs only when the combo or hover state changes, not every frame.
        if (openCombo != wasOpenCombo || hoveringShulker != wasHovering) {
            LOGGER.info("State: openCombo={}, hovering={}, previewCombo={}, shouldOpen={}",
                    openCombo, hoveringShulker, previewCombo, shouldOpen);
        }

        if (shouldOpen) {
            LOGGER.info("Opening read-only shulker menu (openCombo={}, hovering={})", openCombo, hoveringShulker);
            try {
                // The view receives a copy of the stack and the current screen as its parent.
                client.gui.setScreen(ShulkerContentViewScreen.create(hoveredItem.copy(), client.gui.screen()));
            } catch (Exception e) {
                LOGGER.error("Failed to open read-only shulker menu", e);
            }
        }
        // Flags are stored after the decision, so the next frame compares against this frame.
        wasOpenCombo = openCombo;
        wasHovering = hoveringShulker;
    }

    /**
     * Opens a shulker box from the player's inventory as a server-side menu, which requires an
     * integrated server; in multiplayer it returns false. The server player is found by the client
     * player's UUID. The offhand section ignores index; otherwise index must be inside the
     * inventory item list. Returns true only when openMenu yields a value.
     */
    private static boolean openPortableShulker(Minecraft mc, int section, int index) {
        if (mc == null || mc.player == null || mc.gameMode == null) return false;
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return false;
        ServerPlayer serverPlayer = server.getPlayerList().getPlayer(mc.player.getUUID());
        if (serverPlayer == null) return false;

        ItemStack shulker;
        if (section == PortableOpener.SECTION_OFFHAND) {
            shulker = mc.player.getOffhandItem();
        } else {
            if (index < 0 || index >= ((InventoryAccessor) mc.player.getInventory()).velbeBex_getItems().size()) return false;
            shulker = mc.player.getInventory().getItem(index);
        }
        // Only shulker boxes open this way, not every container item.
        if (shulker.isEmpty() || !ShulkerItemUtil.isShulkerBox(shulker)) return false;

        LOGGER.info("Portable open: section={}, index={}, item={}", section, index, shulker.getHoverName().getString());
        return serverPlayer.openMenu(new PortableShulkerProvider(shulker, section, index)).isPresent();
    }

    /**
     * Shows the key actually bound, so hints follow rebinding.
     */
    public static String getBindKeyName(KeyMapping bind) {
        InputConstants.Key key = ((KeyMappingAccessor) bind).velbeBex_getKey();
        return key.getDisplayName().getString();
    }

    /**
     * Builds three tooltip lines; the preview and open lines append their required modifier, and
     * the mark line has none.
     */
    public static List<Component> getKeyHintLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.empty()
                .append(Component.translatable("shulker-viewer.hint.preview").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(getBindKeyName(PREVIEW_BIND)).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                .append(Component.translatable("shulker-viewer.hint.modifier.shift").withStyle(ChatFormatting.YELLOW))
        );
        lines.add(Component.empty()
                .append(Component.translatable("shulker-viewer.hint.open").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(getBindKeyName(OPEN_BIND)).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                .append(Component.translatable("shulker-viewer.hint.modifier.ctrl").withStyle(ChatFormatting.YELLOW))
        );
        lines.add(Component.empty()
                .append(Component.translatable("shulker-viewer.hint.mark").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(getBindKeyName(MARK_BIND)).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
        );
        return lines;
    }

    /**
     * Does nothing without a player, and swallows any failure.
     */
    public static void showActionBar(Component msg) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.player == null) return;
            mc.player.sendOverlayMessage(msg);
        } catch (Throwable ignored) {}
    }

    public static Screen currentScreen(Minecraft mc) {
        return mc == null ? null : mc.gui.screen();
    }

    /**
     * Requires both the flag and a stored item, since the flag alone can outlive a cleared hover.
     */
    public static boolean isPreviewVisible() {
        return previewVisible && !hoveredItem.isEmpty();
    }

    public static ItemStack getHoveredItem() {
        return hoveredItem;
    }

    /**
     * All three steps share one catch, so a failure in the first skips the rest for that tick.
     */
    private static void onClientTick(Minecraft mc) {
        try {
            PortableOpenPoll.tick(mc);
            ShulkerMarkStore.tick(mc);
            pollMarkKey(mc);
        } catch (Throwable t) {
            LOGGER.error("ShulkerHelper tick error", t);
        }
    }

    private static void pollMarkKey(Minecraft mc) {
        if (mc == null || mc.player == null) return;
        long window;
        // When no window handle is available the tick ends without updating wasMarkDown.
        try { window = mc.getWindow().handle(); } catch (Throwable ignored) { return; }
        boolean down = isBindDown(window, MARK_BIND);
        // wasMarkDown is updated before the early return, so a held key yields exactly one press.
        boolean pressed = down && !wasMarkDown;
        wasMarkDown = down;
        if (!pressed) return;
        try {
            Screen screen = mc.gui == null ? null : mc.gui.screen();
            LOGGER.info("VelbeBex MARK pressed: screen={}, hovered={}, diag={}",
                    screen == null ? "null" : screen.getClass().getName(),
                    getHoveredItem().isEmpty() ? "none" : getHoveredItem().getHoverName().getString(),
                    lastHoverDiag);
        } catch (Throwable t) {
            // ignore
        }
        // The mark screen opens from the tick thread using the hover recorded by the last rendered
        // frame.
        tryOpenMarkScreen();
    }

    /** Opens the mark screen for the hovered shulker box in a container screen.
     * @return true if the mark screen was opened. */
    public static boolean tryOpenMarkScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.gui == null) return false;
        if (!(mc.gui.screen() instanceof AbstractContainerScreen)) return false;
        if (mc.gui.screen() instanceof ShulkerContentViewScreen) return false;
        if (mc.gui.screen() instanceof ShulkerMarkScreen) return false;
        // If a text field is focused, leave the key press alone
        try {
            // A focused EditBox means the key was typed into a text field, so it is not treated as
            // a mark command.
            if (mc.gui.screen().getFocused() instanceof EditBox) return false;
        } catch (Throwable ignored) {}
        ItemStack hovered = getHoveredItem();
        // Only shulker boxes can be marked, even though other container items count as hovered.
        if (hovered.isEmpty() || !ShulkerItemUtil.isShulkerBox(hovered)) return false;
        try {
            // The current screen is passed as the mark screen's parent.
            mc.gui.setScreen(new ShulkerMarkScreen(hovered, mc.gui.screen()));
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to open shulker mark screen", e);
            return false;
        }
    }
}
