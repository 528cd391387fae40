// Stand-in for a translation: the key's text from the en_us lang files, with its arguments; an
// unknown key stays the key.
package net.minecraft.network.chat.contents;

import java.util.Arrays;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key, Object... args) implements ComponentContents {
    public String getKey() { return key; }

    @Override public String text() {
        String format = Language.get(key);
        if (format == null) return key;
        Object[] plain = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // A bad format throws here; the game shows the format text unfilled instead.
        return String.format(format, plain);
    }
}
