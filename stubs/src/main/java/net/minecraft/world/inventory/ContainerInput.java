// Stand-in for the kinds of click on a menu slot that the host makes.
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP, SWAP }
