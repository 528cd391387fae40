// Stand-in for the bundle item.
package net.minecraft.world.item;

public class BundleItem extends Item {
    public BundleItem(String id) { super(id, 1); }
}
