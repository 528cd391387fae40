// Stand-in for Minecraft's input constants: a key is a type and a code with a display name.
package com.mojang.blaze3d.platform;

import java.util.Map;

import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;

    private static final Map<Integer, String> KEY_NAMES = Map.of(
            GLFW.GLFW_KEY_LEFT_ALT, "Left Alt", GLFW.GLFW_KEY_RIGHT_ALT, "Right Alt",
            GLFW.GLFW_KEY_LEFT_SHIFT, "Left Shift", GLFW.GLFW_KEY_RIGHT_SHIFT, "Right Shift",
            GLFW.GLFW_KEY_LEFT_CONTROL, "Left Control", GLFW.GLFW_KEY_RIGHT_CONTROL, "Right Control",
            GLFW.GLFW_KEY_ESCAPE, "Escape");
    private static final String[] BUTTON_NAMES = {"Left Button", "Right Button", "Middle Button"};

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        /**
         * Builds a new Key on each call, unlike Minecraft, which caches one Key per type and code
         * so repeated calls return the same instance.
         */
        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public Component getDisplayName() {
            if (type == Type.MOUSE) {
                return Component.literal(value < BUTTON_NAMES.length ? BUTTON_NAMES[value] : "Button " + (value + 1));
            }
            return Component.literal(KEY_NAMES.getOrDefault(value, String.valueOf((char) value)));
        }
    }
}
