// Stand-in for a component's own contents: literal text or a translation.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();

    record Literal(String text) implements ComponentContents {}
}
