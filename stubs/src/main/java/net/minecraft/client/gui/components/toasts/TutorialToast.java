// Stand-in for Minecraft's tutorial toast: its title and message wrapped into lines.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class TutorialToast implements Toast {
    private final Icons icon;
    private final List<FormattedCharSequence> lines = new ArrayList<>();
    private final boolean progressable;
    private final int timeToDisplayMs;

    public TutorialToast(Font font, Icons icon, Component title, Component message, boolean progressable, int timeToDisplayMs) {
        this.icon = icon;
        this.lines.addAll(font.split(title, 126));
        if (message != null) {
            this.lines.addAll(font.split(message, 126));
        }
        this.progressable = progressable;
        this.timeToDisplayMs = timeToDisplayMs;
    }

    public enum Icons {
        TREE,
        WOODEN_PLANKS,
        RECIPE_BOOK
    }
}
