// Stand-in for Minecraft's toast type.
package net.minecraft.client.gui.components.toasts;

public interface Toast {
}
