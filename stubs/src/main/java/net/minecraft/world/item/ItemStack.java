// Stand-in for an item stack: item, count and data components. Its tooltip is the name, then for
// a shulker box vanilla's summary: a line for each of the first five stacks, then "and N more";
// then the lore lines.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public void remove(DataComponentType<?> type) { components.remove(type); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : item.getName();
    }

    public boolean isEnchanted() {
        Map<String, Integer> enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!matches(a.get(i), b.get(i))) return false;
        return true;
    }

    /**
     * Context, player and flag are ignored, so no advanced lines appear; unlike the game's, it
     * adds no enchantment lines, no rarity colour on the name and no lore style.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemContainerContents contents = get(DataComponents.CONTAINER);
        if (item instanceof BlockItem b && b.getBlock() instanceof ShulkerBoxBlock && contents != null) {
            NonNullList<ItemStack> slots = NonNullList.withSize(27, EMPTY);
            contents.copyInto(slots);
            List<ItemStack> stacks = slots.stream().filter(s -> !s.isEmpty()).toList();
            for (ItemStack s : stacks.subList(0, Math.min(5, stacks.size()))) {
                lines.add(Component.translatable("container.shulkerBox.itemCount", s.getHoverName(), s.getCount()));
            }
            if (stacks.size() > 5) lines.add(Component.translatable("container.shulkerBox.more", stacks.size() - 5));
        }
        List<Component> lore = get(DataComponents.LORE);
        if (lore != null) lines.addAll(lore);
        return lines;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
