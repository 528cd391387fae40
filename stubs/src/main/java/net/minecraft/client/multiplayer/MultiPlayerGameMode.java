// Stand-in for the client's game mode, present while in a world.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {}
