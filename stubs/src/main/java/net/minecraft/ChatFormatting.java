// Stand-in for Minecraft's text formats (the ones the mod uses).
package net.minecraft;

/**
 * Only seven formats, with no codes or colours.
 */
public enum ChatFormatting {
    DARK_GRAY, GRAY, AQUA, RED, YELLOW, BOLD, ITALIC
}
