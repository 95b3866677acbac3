// Stand-in for Minecraft's item registry: the items that the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item OAK_LOG = new Item("minecraft:oak_log");
    public static final Item OAK_PLANKS = new Item("minecraft:oak_planks");
    public static final Item BOOK = new Item("minecraft:book");

    private Items() {
    }
}
