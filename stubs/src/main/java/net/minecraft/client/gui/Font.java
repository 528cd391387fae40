// Stand-in for the game font: 9 pixels high, 6 wide a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    /**
     * Fixed width; the game's glyphs vary.
     */
    public int width(Component text) { return text.getString().length() * 6; }
}
