// Stand-in for Minecraft's options sub-screen: init makes the option list and fills it.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
    protected OptionsList list;

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
    }

    /**
     * Only the list is made and filled, while Minecraft's init also adds a title, a footer and a
     * done button.
     */
    @Override
    public void init() {
        list = new OptionsList();
        addOptions();
    }

    public OptionsList list() {
        return list;
    }

    protected abstract void addOptions();
}
