// Stand-in for Minecraft's recipe display: its result and the station it is made at.
package net.minecraft.world.item.crafting.display;

public record RecipeDisplay(SlotDisplay result, SlotDisplay craftingStation) {
}
