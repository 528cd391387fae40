// Stand-in for a mouse button press handed to a screen, at the cursor.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
