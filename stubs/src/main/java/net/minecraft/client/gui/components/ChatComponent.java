// Stand-in for Minecraft's chat panel: keeps the lines and draws them.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
    /**
     * The list has no cap, while Minecraft's chat drops old messages past its limit.
     */
    public final List<Component> messages = new ArrayList<>();
    public boolean focused;

    public void addClientSystemMessage(Component message) {
        messages.add(message);
    }

    public void addServerSystemMessage(Component message) {
        messages.add(message);
    }

    public void addPlayerMessage(Component message, MessageSignature signature, GuiMessageTag tag) {
        messages.add(message);
    }

    public void clearMessages(boolean clearRecentChat) {
        messages.clear();
    }

    public boolean isChatFocused() {
        return focused;
    }

    /**
     * Every line is drawn unwrapped and never fades, while Minecraft wraps lines and fades old
     * ones.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, int mouseX, int mouseY, int tickCount, DisplayMode displayMode, boolean input) {
        int y = graphics.guiHeight() - 40;
        for (Component message : messages.reversed()) {
            y -= 9;
            graphics.text(font, FormattedCharSequence.forward(message.getString()), 4, y, 0xFFFFFFFF, true);
        }
    }

    public enum DisplayMode {
        FOREGROUND
    }
}
