// Stand-in for what the crosshair aims at.
package net.minecraft.world.phys;

/**
 * Concrete here; the game's HitResult is abstract.
 */
public class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    private final Type type;

    public HitResult(Type type) { this.type = type; }

    public Type getType() { return type; }
}
