// Stand-in for the anvil screen: its rename field takes the keys while it has focus.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import org.lwjgl.glfw.GLFW;

public class AnvilScreen extends AbstractContainerScreen<AnvilMenu> {
    private EditBox name;

    public AnvilScreen(AnvilMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void init() {
        super.init();
        // Keeps the default 32-character limit and has no responder; the game's anvil allows 50
        // and sends renames.
        name = addRenderableWidget(new EditBox(font, leftPos + 62, topPos + 24, 103, 12, Component.empty()));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_ESCAPE && getFocused() == name) {
            name.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }
}
