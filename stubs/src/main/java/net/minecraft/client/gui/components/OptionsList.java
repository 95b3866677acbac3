// Stand-in for Minecraft's option list widget: its rows in order, each a header or options.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.Component;

public class OptionsList {
    /** A header Component, or a list of one (big) or two (small) OptionInstances. */
    public final List<Object> rows = new ArrayList<>();

    public void addHeader(Component header) {
        rows.add(header);
    }

    public void addBig(OptionInstance<?> option) {
        rows.add(List.of(option));
    }

    public void addSmall(OptionInstance<?> left, OptionInstance<?> right) {
        rows.add(List.of(left, right));
    }
}
