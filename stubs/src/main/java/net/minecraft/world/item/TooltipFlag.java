// Stand-in for the tooltip detail flag.
package net.minecraft.world.item;

/**
 * An enum here; the game's TooltipFlag is an interface.
 */
public enum TooltipFlag { NORMAL, ADVANCED }
