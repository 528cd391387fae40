// Stand-in for what the narrator can read (nothing is narrated here).
package net.minecraft.client.gui.narration;

/**
 * Declares nothing, unlike the game's, which has narration methods.
 */
public interface NarratableEntry {}
