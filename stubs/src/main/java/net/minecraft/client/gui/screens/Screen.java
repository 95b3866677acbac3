// Stand-in for Minecraft's screen: a title, and init when it is opened.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    public final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init() {
    }
}
