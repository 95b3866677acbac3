// Stand-in for Minecraft's context for resolving slot displays.
package net.minecraft.world.item.crafting.display;

import net.minecraft.client.multiplayer.ClientLevel;

public record SlotDisplayContext(ClientLevel level) {
    public static SlotDisplayContext fromLevel(ClientLevel level) {
        return new SlotDisplayContext(level);
    }
}
