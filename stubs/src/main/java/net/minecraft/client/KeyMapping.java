// Stand-in for a key mapping: a named, rebindable key that is down while the device holds it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    public record Category(Identifier id) {}

    private final String name;
    private final Category category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;

    public KeyMapping(String name, InputConstants.Type type, int value, Category category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(value);
        this.key = defaultKey;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public InputConstants.Key getDefaultKey() { return defaultKey; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    /**
     * Polls GLFW on every call with a fixed window handle of 1; the game's KeyMapping instead
     * returns a state that its input handlers set.
     */
    public boolean isDown() {
        return (key.getType() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(1L, key.getValue())
                : GLFW.glfwGetKey(1L, key.getValue())) == GLFW.GLFW_PRESS;
    }
}
