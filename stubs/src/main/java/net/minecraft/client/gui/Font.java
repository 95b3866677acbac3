// Stand-in for Minecraft's font: every glyph is GLYPH_WIDTH pixels wide; text wraps at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int GLYPH_WIDTH = 6;

    public int width(FormattedCharSequence text) {
        String plain = FormattedCharSequence.plain(text);
        return plain.codePointCount(0, plain.length()) * GLYPH_WIDTH;
    }

    /** Greedy word wrap; a word longer than the width keeps a line of its own. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().trim().split("\\s+")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && width(FormattedCharSequence.forward(joined)) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line));
                joined = word;
            }
            line = joined;
        }
        if (!line.isEmpty()) {
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }
}
