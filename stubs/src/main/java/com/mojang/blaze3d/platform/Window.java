// Stand-in for the game window: a handle for GLFW and a 427 x 240 gui-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    public long handle() { return 1L; }

    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }
}
