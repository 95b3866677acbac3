// Stand-in for Minecraft's item type, known by its id.
package net.minecraft.world.item;

public record Item(String id) {
}
