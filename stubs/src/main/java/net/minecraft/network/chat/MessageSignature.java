// Stand-in for Minecraft's chat message signature; only its type is used.
package net.minecraft.network.chat;

public final class MessageSignature {
}
