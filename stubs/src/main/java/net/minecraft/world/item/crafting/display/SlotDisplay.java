// Stand-in for Minecraft's slot display, here one fixed stack.
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.ItemStack;

public record SlotDisplay(ItemStack stack) {
    public ItemStack resolveForFirstStack(SlotDisplayContext context) {
        return stack.copy();
    }
}
