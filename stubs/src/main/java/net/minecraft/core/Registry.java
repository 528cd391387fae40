// Stand-in for a game registry: each entry under its id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    /**
     * A second value under the same id is accepted here; the game's registries throw on a
     * duplicate id.
     */
    public void register(Identifier id, T value) { keys.put(value, id); }

    public Identifier getKey(T value) { return keys.get(value); }
}
