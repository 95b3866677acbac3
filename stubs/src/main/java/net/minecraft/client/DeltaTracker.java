// Stand-in for Minecraft's frame timing; only its type is passed around.
package net.minecraft.client;

public interface DeltaTracker {
}
