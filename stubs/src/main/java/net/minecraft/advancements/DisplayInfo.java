// Stand-in for Minecraft's advancement display info.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStackTemplate;

public class DisplayInfo {
    private final Component title;
    private final Component description;
    private final ItemStackTemplate icon;
    private final AdvancementType type;

    public DisplayInfo(Component title, Component description, ItemStackTemplate icon, AdvancementType type) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.type = type;
    }

    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    public ItemStackTemplate getIcon() {
        return icon;
    }

    public AdvancementType getType() {
        return type;
    }
}
