// Stand-in for Minecraft's client world; the mod only checks whether one is loaded.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
