// Stand-in for Minecraft's chat message tag; only its type is used.
package net.minecraft.client.multiplayer.chat;

public final class GuiMessageTag {
}
