// Stand-in for a typed character handed to a screen.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {}
