/*
 * Assigns each item stack a fixed integer rank from a table keyed by its registry id string, and
 * builds a comparator that orders stacks by that rank, then by id, then by count. For both stacks
 * the comparator calls the private rank lookup, and it uses id and count only when the ranks are
 * equal, so the table alone decides the order between different ranks. The class holds no state,
 * and every comparison works out the rank again from the stack.
 */
package com.velbebex.sort;

import java.util.Comparator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Shared item-ranking used by the shulker inventory sort.
 *
 * <p>Higher value sorts first. Enchanted items that are not in the value table rank
 * at 800 instead of 0. Within the same value tier, ties break alphabetically by item id,
 * then by stack count descending.
 */
public final class ItemValueComparator {

    private ItemValueComparator() {}

    /** Heuristic value used by sorting. Higher value sorts first. */
    private static int value(ItemStack stack) {
        // An empty stack gets -1, lower than every table value and lower than the 0 fallback.
        if (stack.isEmpty()) return -1;
        // Resolve to the registry id string used by the switch below.
        String id;
        // The key's string form is namespace:path, such as "minecraft:diamond", which is the exact
        // form every case label uses; ids from any other namespace match no case and fall to the
        // default.
        Object rl = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // A stack without a key ranks 0 straight away, before the enchantment check, so such a
        // stack gets 0 even when enchanted.
        if (rl == null) return 0;
        id = rl.toString();

        // Enchantment only matters in the default branch: a listed item keeps its table value
        // whether enchanted or not, so an enchanted iron_sword stays at 480 while an enchanted
        // unlisted item gets 800.
        boolean enchanted = stack.isEnchanted();

        int v;
        // Ranking comes only from the numbers, not from the section a case sits in; for example
        // nautilus_shell at 510 ranks below gold_block at 650 although it appears earlier.
        switch (id) {
            // ---------- Rare / endgame singles ----------
            case "minecraft:dragon_egg" -> v = 1250;
            case "minecraft:enchanted_golden_apple" -> v = 1240;
            case "minecraft:nether_star" -> v = 1230;
            case "minecraft:trident" -> v = 990;
            case "minecraft:mace" -> v = 985;
            case "minecraft:heavy_core" -> v = 980;
            case "minecraft:elytra" -> v = 970;
            case "minecraft:totem_of_undying" -> v = 960;
            case "minecraft:conduit" -> v = 880;
            case "minecraft:heart_of_the_sea" -> v = 890;
            case "minecraft:echo_shard" -> v = 885;
            case "minecraft:beacon" -> v = 870;
            case "minecraft:nautilus_shell" -> v = 510;
            case "minecraft:netherite_upgrade_smithing_template" -> v = 850;

            // ---------- Netherite + diamond gear ----------
            case "minecraft:netherite_block" -> v = 1190;
            case "minecraft:netherite_ingot" -> v = 1180;
            case "minecraft:netherite_scrap" -> v = 1170;
            case "minecraft:netherite_sword" -> v = 1160;
            // Items that share a value tie here, so the comparator's id order decides:
            // "minecraft:netherite_axe" sorts before "minecraft:netherite_pickaxe".
            case "minecraft:netherite_pickaxe", "minecraft:netherite_axe" -> v = 1155;
            case "minecraft:netherite_shovel", "minecraft:netherite_hoe" -> v = 1150;
            case "minecraft:netherite_helmet" -> v = 1145;
            case "minecraft:netherite_chestplate" -> v = 1144;
            case "minecraft:netherite_leggings" -> v = 1143;
            case "minecraft:netherite_boots" -> v = 1142;
            case "minecraft:netherite_horse_armor" -> v = 525;
            case "minecraft:diamond_block" -> v = 1090;
            case "minecraft:diamond" -> v = 1080;
            case "minecraft:diamond_sword" -> v = 1070;
            case "minecraft:diamond_pickaxe", "minecraft:diamond_axe" -> v = 1065;
            case "minecraft:diamond_shovel", "minecraft:diamond_hoe" -> v = 1060;
            case "minecraft:diamond_helmet" -> v = 1055;
            case "minecraft:diamond_chestplate" -> v = 1054;
            case "minecraft:diamond_leggings" -> v = 1053;
            case "minecraft:diamond_boots" -> v = 1052;
            case "minecraft:diamond_horse_armor" -> v = 524;

            // ---------- Armor smithing templates ----------
            case "minecraft:ward_armor_trim_smithing_template" -> v = 845;
            case "minecraft:silence_armor_trim_smithing_template" -> v = 844;
            case "minecraft:rib_armor_trim_smithing_template" -> v = 843;
            case "minecraft:snout_armor_trim_smithing_template" -> v = 842;
            case "minecraft:coast_armor_trim_smithing_template" -> v = 841;
            case "minecraft:dune_armor_trim_smithing_template" -> v = 840;
            case "minecraft:eye_armor_trim_smithing_template" -> v = 839;
            case "minecraft:host_armor_trim_smithing_template" -> v = 838;
            case "minecraft:vex_armor_trim_smithing_template" -> v = 837;
            case "minecraft:tide_armor_trim_smithing_template" -> v = 836;
            case "minecraft:sentry_armor_trim_smithing_template" -> v = 835;
            case "minecraft:wayfinder_armor_trim_smithing_template" -> v = 834;
            case "minecraft:shaper_armor_trim_smithing_template" -> v = 833;
            case "minecraft:raiser_armor_trim_smithing_template" -> v = 832;
            case "minecraft:keeper_armor_trim_smithing_template" -> v = 831;

            // ---------- Shulker boxes ----------
            case "minecraft:shulker_box" -> v = 750;
            // All sixteen dyed boxes share 745, just under the undyed box, so they group together
            // in id order, for example black_shulker_box, then blue_shulker_box, then
            // brown_shulker_box.
            case "minecraft:white_shulker_box", "minecraft:orange_shulker_box",
                 "minecraft:magenta_shulker_box", "minecraft:light_blue_shulker_box",
                 "minecraft:yellow_shulker_box", "minecraft:lime_shulker_box",
                 "minecraft:pink_shulker_box", "minecraft:gray_shulker_box",
                 "minecraft:light_gray_shulker_box", "minecraft:cyan_shulker_box",
                 "minecraft:purple_shulker_box", "minecraft:blue_shulker_box",
                 "minecraft:brown_shulker_box", "minecraft:green_shulker_box",
                 "minecraft:red_shulker_box", "minecraft:black_shulker_box" -> v = 745;

            // ---------- Music discs (rare collectibles) ----------
            case "minecraft:music_disc_5" -> v = 730;
            // Each disc has its own value, so discs follow this table's order rather than
            // alphabetical order.
            case "minecraft:music_disc_otherside" -> v = 725;
            case "minecraft:music_disc_13" -> v = 720;
            case "minecraft:music_disc_cat" -> v = 719;
            case "minecraft:music_disc_blocks" -> v = 718;
            case "minecraft:music_disc_chirp" -> v = 717;
            case "minecraft:music_disc_far" -> v = 716;
            case "minecraft:music_disc_mall" -> v = 715;
            case "minecraft:music_disc_mellohi" -> v = 714;
            case "minecraft:music_disc_stal" -> v = 713;
            case "minecraft:music_disc_strad" -> v = 712;
            case "minecraft:music_disc_ward" -> v = 711;
            case "minecraft:music_disc_11" -> v = 710;
            case "minecraft:music_disc_wait" -> v = 709;
            case "minecraft:music_disc_pigstep" -> v = 708;
            case "minecraft:music_disc_relic" -> v = 707;
            case "minecraft:music_disc_creator" -> v = 706;
            case "minecraft:music_disc_creator_music_box" -> v = 705;
            case "minecraft:music_disc_precipice" -> v = 704;

            // ---------- Storage blocks / gold ----------
            case "minecraft:gold_block" -> v = 650;
            case "minecraft:iron_block" -> v = 640;
            case "minecraft:lapis_block" -> v = 630;
            case "minecraft:redstone_block" -> v = 625;
            case "minecraft:quartz_block" -> v = 620;
            case "minecraft:copper_block" -> v = 615;
            case "minecraft:gold_ingot" -> v = 540;
            case "minecraft:gold_nugget" -> v = 530;
            case "minecraft:golden_apple" -> v = 520;
            case "minecraft:experience_bottle" -> v = 515;

            // ---------- Iron / chainmail gear ----------
            case "minecraft:iron_sword" -> v = 480;
            case "minecraft:iron_pickaxe", "minecraft:iron_axe" -> v = 475;
            case "minecraft:iron_shovel", "minecraft:iron_hoe" -> v = 470;
            case "minecraft:iron_helmet" -> v = 465;
            case "minecraft:iron_chestplate" -> v = 464;
            case "minecraft:iron_leggings" -> v = 463;
            case "minecraft:iron_boots" -> v = 462;
            case "minecraft:iron_ingot" -> v = 455;
            case "minecraft:iron_nugget" -> v = 450;
            case "minecraft:chainmail_helmet" -> v = 445;
            case "minecraft:chainmail_chestplate" -> v = 444;
            case "minecraft:chainmail_leggings" -> v = 443;
            case "minecraft:chainmail_boots" -> v = 442;
            case "minecraft:chainmail_sword" -> v = 441;
            case "minecraft:chainmail_pickaxe" -> v = 440;

            // ---------- Mid-tier materials ----------
            case "minecraft:redstone" -> v = 420;
            case "minecraft:lapis_lazuli" -> v = 415;
            case "minecraft:quartz" -> v = 410;
            case "minecraft:emerald_block" -> v = 930;
            case "minecraft:emerald" -> v = 920;
            case "minecraft:ender_pearl" -> v = 380;
            case "minecraft:ender_eye" -> v = 370;
            case "minecraft:end_stone" -> v = 360;
            case "minecraft:coal" -> v = 220;
            case "minecraft:charcoal" -> v = 210;

            // ---------- Wood planks: above stone ----------
            case "minecraft:oak_planks", "minecraft:spruce_planks",
                 "minecraft:birch_planks", "minecraft:jungle_planks",
                 "minecraft:acacia_planks", "minecraft:dark_oak_planks",
                 "minecraft:mangrove_planks", "minecraft:cherry_planks",
                 "minecraft:bamboo_planks", "minecraft:crimson_planks",
                 "minecraft:warped_planks" -> v = 50;

            // ---------- Stone / cobble: below planks ----------
            case "minecraft:stone", "minecraft:cobblestone", "minecraft:cobbled_deepslate",
                 "minecraft:deepslate" -> v = 40;

            // ---------- Utility blocks: lowest of the listed items ----------
            case "minecraft:dirt", "minecraft:coarse_dirt", "minecraft:grass_block",
                 "minecraft:stone_bricks", "minecraft:mossy_stone_bricks" -> v = 30;

            // Unlisted ids land here: 800 when enchanted, which places them below the smithing
            // templates (831 and up) and above the shulker boxes (750); otherwise 0, below every
            // listed item, since the lowest table value is 30.
            default -> v = enchanted ? 800 : 0;
        }
        return v;
    }

    /** Comparator: value desc, id asc, count desc. Empty stacks last. */
    public static Comparator<ItemStack> comparator() {
        // The empty checks run first, so every empty stack trails all non-empty ones and value's
        // -1 never comes into play here.
        return (a, b) -> {
            if (a.isEmpty() && b.isEmpty()) return 0;
            if (a.isEmpty()) return 1;
            if (b.isEmpty()) return -1;

            int va = value(a);
            int vb = value(b);
            // The arguments are swapped to give descending order: diamond (1080) against stone
            // (40) gives Integer.compare(40, 1080) < 0, so diamond comes first.
            if (va != vb) return Integer.compare(vb, va);

            // Reached only on equal values; the ids are looked up again because value does not
            // return them.
            String idA = BuiltInRegistries.ITEM.getKey(a.getItem()).toString();
            String idB = BuiltInRegistries.ITEM.getKey(b.getItem()).toString();
            // Plain String order on the full id: within the 40 tier, cobbled_deepslate comes
            // before cobblestone, then deepslate, then stone.
            int byId = idA.compareTo(idB);
            if (byId != 0) return byId;

            // For the same id the larger stack comes first, so 64 stone sort before 12 stone.
            // Stacks equal in value, id and count compare as 0, and a stable sort such as
            // List.sort keeps them in their incoming order.
            return Integer.compare(b.getCount(), a.getCount());
        };
    }
}
