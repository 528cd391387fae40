// Stand-in for an item: its registry id, max stack size and name (the id's words, capitalised).
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Item {
    private final int maxStackSize;

    public Item(String id, int maxStackSize) {
        this.maxStackSize = maxStackSize;
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), this);
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    /**
     * Returns literal text, where the game's name is a translation of the item's key.
     */
    public Component getName() {
        return Component.literal(Arrays.stream(BuiltInRegistries.ITEM.getKey(this).getPath().split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")));
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
