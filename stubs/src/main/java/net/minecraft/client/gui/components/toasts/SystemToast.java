// Stand-in for Minecraft's system toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

/**
 * Minecraft's system toast also takes an id and a message.
 */
public class SystemToast implements Toast {
    private final Component title;

    public SystemToast(Component title) {
        this.title = title;
    }
}
