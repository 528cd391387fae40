// The start: plays the host's part and nothing more. Run under the loader agent (README), it
// starts the stand-in client (the loader calls the mod's entrypoint), joins a singleplayer world
// with a shulker box, opens the inventory, holds Left Alt and Shift over the box, runs two frames
// and prints what the second drew, then the box's tooltip.

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import org.lwjgl.glfw.GLFW;

public class Example {
    public static void main(String[] args) throws Exception {
        // Building the client runs the mod's entrypoint. The fresh temporary directory holds no
        // marks file, so no stored marks apply.
        Minecraft mc = new Minecraft(Files.createTempDirectory("game").toFile());

        ItemStack box = new ItemStack(Items.PURPLE_SHULKER_BOX);
        // The five entries fill slots 0 to 4 in order, and the empty entry leaves slot 2 blank.
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.DIAMOND, 12),
                new ItemStack(Items.TORCH, 64), ItemStack.EMPTY, new ItemStack(Items.ENDER_PEARL, 16), new ItemStack(Items.DIAMOND_PICKAXE))));
        // true gives the world an integrated server. The box goes to the player as the first item.
        mc.joinWorld(true, box);
        mc.gui.setScreen(new InventoryScreen(mc.player));
        mc.moveMouse(141, 187); // the first hotbar slot of the centred inventory
        mc.press(GLFW.GLFW_KEY_LEFT_ALT);
        mc.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        // The first frame takes in the cursor and the held keys. Only the second frame's drawing
        // is printed.
        mc.frame();
        GuiGraphicsExtractor frame = mc.frame();

        System.out.println("Second frame:");
        for (GuiGraphicsExtractor.Drawn d : frame.drawn) {
            if (d.kind().equals("text")) System.out.printf("  text  %4.0f,%4.0f  %s%n", d.x(), d.y(), ((Component) d.subject()).getString());
            if (d.kind().equals("item")) System.out.printf("  item  %4.0f,%4.0f  %s%n", d.x(), d.y(), d.subject());
        }
        System.out.println("Tooltip of the box:");
        for (Component line : box.getTooltipLines(Item.TooltipContext.EMPTY, mc.player, null)) System.out.println("  " + line.getString());
    }
}
