// Stand-in for Minecraft's item stack: an item, or EMPTY.
package net.minecraft.world.item;

import java.util.Objects;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item);
    }

    /**
     * Only items are compared, while Minecraft also compares components.
     */
    public static boolean isSameItemSameComponents(ItemStack left, ItemStack right) {
        return Objects.equals(left.item, right.item);
    }
}
