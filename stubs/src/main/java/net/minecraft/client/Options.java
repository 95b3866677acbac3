// Stand-in for Minecraft's game options; only its type is passed around.
package net.minecraft.client;

public class Options {
}
