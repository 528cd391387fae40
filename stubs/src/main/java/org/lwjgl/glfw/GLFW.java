// Stand-in for GLFW's keyboard and mouse: the constants the mod uses and the device state, which
// the host's input (Minecraft.press / release) sets.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public final class GLFW {
    private GLFW() {}

    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_1 = 49;
    public static final int GLFW_KEY_9 = 57;
    public static final int GLFW_KEY_M = 77;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_KEY_RIGHT_ALT = 346;

    private static final Set<Integer> KEYS = new HashSet<>();
    private static final Set<Integer> BUTTONS = new HashSet<>();

    /**
     * The window argument is ignored and the answer comes from the static sets filled by setKey
     * and setMouseButton, unlike GLFW, which reports the state of the given window.
     */
    public static int glfwGetKey(long window, int key) { return KEYS.contains(key) ? GLFW_PRESS : GLFW_RELEASE; }

    public static int glfwGetMouseButton(long window, int button) { return BUTTONS.contains(button) ? GLFW_PRESS : GLFW_RELEASE; }

    /** The device: a key goes down or up. */
    public static void setKey(int key, boolean down) { if (down) KEYS.add(key); else KEYS.remove(key); }

    public static void setMouseButton(int button, boolean down) { if (down) BUTTONS.add(button); else BUTTONS.remove(button); }
}
