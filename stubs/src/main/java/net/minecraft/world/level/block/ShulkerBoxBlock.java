// Stand-in for the shulker box block.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {}
