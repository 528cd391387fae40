// Stand-in for the game's item list: what the mod names, the 17 shulker boxes, the bundle and
// what the tests use.
package net.minecraft.world.item;

import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Unlike the game, which registers every item in its item registry and takes each shulker box's
 * block from its block list, these are plain unregistered objects, each shulker box wraps its own
 * new colorless ShulkerBoxBlock, and only a handful of the game's items exist.
 */
public final class Items {
    private Items() {}

    public static final Item AIR = new Item("air", 64);
    public static final Item DIAMOND_PICKAXE = new Item("diamond_pickaxe", 1);
    public static final Item NETHERITE_PICKAXE = new Item("netherite_pickaxe", 1);
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 1);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1);
    public static final Item NETHERITE_SWORD = new Item("netherite_sword", 1);
    public static final Item BOW = new Item("bow", 1);
    public static final Item CROSSBOW = new Item("crossbow", 1);
    public static final Item SHIELD = new Item("shield", 1);
    public static final Item DIAMOND_AXE = new Item("diamond_axe", 1);
    public static final Item DIAMOND_SHOVEL = new Item("diamond_shovel", 1);
    public static final Item DIAMOND_HOE = new Item("diamond_hoe", 1);
    public static final Item FISHING_ROD = new Item("fishing_rod", 1);
    public static final Item IRON_SWORD = new Item("iron_sword", 1);
    public static final Item SHEARS = new Item("shears", 1);
    public static final Item MACE = new Item("mace", 1);
    public static final Item TRIDENT = new Item("trident", 1);
    public static final Item ELYTRA = new Item("elytra", 1);
    public static final Item FLINT_AND_STEEL = new Item("flint_and_steel", 1);
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying", 1);
    public static final Item SADDLE = new Item("saddle", 1);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 16);
    public static final Item TORCH = new Item("torch", 64);
    public static final Item COBBLESTONE = new Item("cobblestone", 64);
    public static final Item OAK_PLANKS = new Item("oak_planks", 64);
    public static final Item GLASS = new Item("glass", 64);
    public static final Item CHEST = new Item("chest", 64);
    public static final Item ENDER_CHEST = new Item("ender_chest", 64);
    public static final Item FURNACE = new Item("furnace", 64);
    public static final Item CRAFTING_TABLE = new Item("crafting_table", 64);
    public static final Item ANVIL = new Item("anvil", 64);
    public static final Item ENCHANTING_TABLE = new Item("enchanting_table", 64);
    public static final Item BEACON = new Item("beacon", 64);
    public static final Item TNT = new Item("tnt", 64);
    public static final Item DIAMOND = new Item("diamond", 64);
    public static final Item EMERALD = new Item("emerald", 64);
    public static final Item GOLD_INGOT = new Item("gold_ingot", 64);
    public static final Item REDSTONE = new Item("redstone", 64);
    public static final Item BOOKSHELF = new Item("bookshelf", 64);
    public static final Item LANTERN = new Item("lantern", 64);
    public static final Item HOPPER = new Item("hopper", 64);
    public static final Item BREWING_STAND = new Item("brewing_stand", 64);
    public static final Item OBSERVER = new Item("observer", 64);
    public static final Item PISTON = new Item("piston", 64);
    public static final Item ENDER_EYE = new Item("ender_eye", 64);
    public static final Item IRON_INGOT = new Item("iron_ingot", 64);
    public static final Item NETHERITE_INGOT = new Item("netherite_ingot", 64);
    public static final Item LAPIS_LAZULI = new Item("lapis_lazuli", 64);
    public static final Item QUARTZ = new Item("quartz", 64);
    public static final Item AMETHYST_SHARD = new Item("amethyst_shard", 64);
    public static final Item GOLDEN_APPLE = new Item("golden_apple", 64);
    public static final Item NETHER_STAR = new Item("nether_star", 64);
    public static final Item ECHO_SHARD = new Item("echo_shard", 64);
    public static final Item HEART_OF_THE_SEA = new Item("heart_of_the_sea", 64);
    public static final Item DRAGON_EGG = new Item("dragon_egg", 64);
    public static final Item EXPERIENCE_BOTTLE = new Item("experience_bottle", 64);
    public static final Item COMPASS = new Item("compass", 64);
    public static final Item CLOCK = new Item("clock", 64);
    public static final Item MAP = new Item("map", 64);
    public static final Item NAME_TAG = new Item("name_tag", 64);
    public static final Item LEAD = new Item("lead", 64);
    public static final Item BUNDLE = new BundleItem("bundle");
    public static final Item SHULKER_BOX = new BlockItem("shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item WHITE_SHULKER_BOX = new BlockItem("white_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item ORANGE_SHULKER_BOX = new BlockItem("orange_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item MAGENTA_SHULKER_BOX = new BlockItem("magenta_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item LIGHT_BLUE_SHULKER_BOX = new BlockItem("light_blue_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item YELLOW_SHULKER_BOX = new BlockItem("yellow_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item LIME_SHULKER_BOX = new BlockItem("lime_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item PINK_SHULKER_BOX = new BlockItem("pink_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item GRAY_SHULKER_BOX = new BlockItem("gray_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item LIGHT_GRAY_SHULKER_BOX = new BlockItem("light_gray_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item CYAN_SHULKER_BOX = new BlockItem("cyan_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item PURPLE_SHULKER_BOX = new BlockItem("purple_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item BLUE_SHULKER_BOX = new BlockItem("blue_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item BROWN_SHULKER_BOX = new BlockItem("brown_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item GREEN_SHULKER_BOX = new BlockItem("green_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item RED_SHULKER_BOX = new BlockItem("red_shulker_box", new ShulkerBoxBlock(), 1);
    public static final Item BLACK_SHULKER_BOX = new BlockItem("black_shulker_box", new ShulkerBoxBlock(), 1);
}
