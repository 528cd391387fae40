// Stand-in for the item data components the mod and its jobs use.
package net.minecraft.core.component;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Lore and enchantments hold a plain list and map here; the game uses ItemLore and
 * ItemEnchantments.
 */
public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("container");
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>("bundle_contents");
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<List<Component>> LORE = new DataComponentType<>("lore");
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
    /** Enchantment id to level. */
    public static final DataComponentType<Map<String, Integer>> ENCHANTMENTS = new DataComponentType<>("enchantments");
}
