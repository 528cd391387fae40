package com.velbebex.mixin;

import com.velbebex.client.VelbeBexClient;
import com.velbebex.mark.ShulkerMarkUtil;
import com.velbebex.util.ShulkerEditUtil;
import com.velbebex.util.ShulkerItemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Inject(method = "getTooltipLines", at = @At("RETURN"), cancellable = true)
    private void velbeBex_appendKeyHint(
        Item.TooltipContext context,
        Player player,
        TooltipFlag flag,
        CallbackInfoReturnable<List<Component>> cir
    ) {
        ItemStack self = (ItemStack) (Object) this;
        if (!ShulkerItemUtil.isContainerItem(self)) return;

        List<Component> returnValue = cir.getReturnValue();
        // A null list is left as it is, with no label or hints added.
        if (returnValue == null) return;

        // The returned list may be immutable; copy it to a mutable list before editing.
        List<Component> result = new ArrayList<>(returnValue);

        // Only shulker boxes lose the vanilla summary; other container items keep their tooltip
        // and just receive the hints below.
        if (ShulkerItemUtil.isShulkerBox(self)) {
            stripVanillaContainerLines(result); // matches translation keys, not locale strings
        }

        if (ShulkerItemUtil.isShulkerBox(self)) {
            String label = ShulkerMarkUtil.getLabel(self);
            if (!label.isEmpty()) {
                Component labelLine = Component.empty()
                    .append(Component.literal("✐ ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(label).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                // Puts the label right under the item name; on an empty list it becomes the only
                // line, at index 0.
                int insertAt = result.isEmpty() ? 0 : 1;
                result.add(insertAt, labelLine);
            }
        }

        // Blank separator before the hint lines
        result.add(Component.literal(""));
        // Key-hint lines are added last so they appear below the rest of the tooltip.
        result.addAll(VelbeBexClient.getKeyHintLines());
        // The single-player check reads the client instance on every tooltip build, so the line
        // appears or disappears as the world type changes.
        if (ShulkerItemUtil.isShulkerBox(self) && ShulkerEditUtil.isSingleplayer(Minecraft.getInstance())) {
            Component realEditLine = Component.empty()
                    .append(Component.translatable("shulker-viewer.hint.real").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" "))
                    .append(Component.translatable("shulker-viewer.hint.real.key")
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
            result.add(realEditLine);
        }

        // The edited copy replaces the original return value; the list passed in is never
        // modified.
        cir.setReturnValue(result);
    }

    /**
     * Removes vanilla shulker box contents-summary lines from a tooltip list, using translation keys
     * (not locale-dependent display strings).
     * <p>
     * Afterwards, consecutive blank lines are collapsed and blank lines directly after the first
     * line are removed.
     */
    private static void stripVanillaContainerLines(List<Component> lines) {
        // Remove vanilla's contents-summary lines using stable translation keys.
        lines.removeIf(ItemStackMixin::isVanillaContainerLine);

        // Collapse consecutive empty lines left behind by the removal.
        boolean prevBlank = false;
        // Starts false so a blank first line is kept; only the second and later blanks of a run
        // are removed.
        ListIterator<Component> it = lines.listIterator();
        while (it.hasNext()) {
            boolean blank = it.next().getString().isEmpty();
            if (blank && prevBlank) {
                it.remove();
                // prevBlank stays true so consecutive blanks keep collapsing
            } else {
                prevBlank = blank;
            }
        }

        // Remove blank lines directly following the first line.
        while (lines.size() > 1 && lines.get(1).getString().isEmpty()) {
            // Runs after the collapse, so it also clears a single blank left just under the name;
            // a list of one line is never touched.
            lines.remove(1);
        }
    }

    /**
     * Returns {@code true} if {@code line} contains a vanilla shulker-box contents-summary
     * translatable — specifically {@code itemCount}, {@code more}, or {@code unknownContents}.
     */
    private static boolean isVanillaContainerLine(Component line) {
        // A line is removed if any of these keys appears anywhere in its sibling tree, even when
        // other text shares the line.
        return containsKey(line, "container.shulkerBox.itemCount")
            || containsKey(line, "container.shulkerBox.more")
            || containsKey(line, "container.shulkerBox.unknownContents");
    }

    /**
     * Returns {@code true} if {@code c} or any descendant is a {@link TranslatableContents} whose
     * key equals {@code key}. This walks the sibling tree so that compound components are matched too.
     */
    private static boolean containsKey(Component c, String key) {
        // Checks only this node's own contents; translation arguments are not searched, so a key
        // nested inside another key's arguments does not match.
        if (c.getContents() instanceof TranslatableContents tc && tc.getKey().equals(key)) {
            return true;
        }
        for (Component sibling : c.getSiblings()) {
            if (containsKey(sibling, key)) return true;
        }
        return false;
    }
}
