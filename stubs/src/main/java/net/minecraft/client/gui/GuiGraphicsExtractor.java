// Stand-in for Minecraft's GUI renderer: records, in order, what a frame draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Each call is recorded in drawn rather than rendered, as Minecraft's renderer would draw it.
 */
public class GuiGraphicsExtractor {
    public final List<Object> drawn = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(x1, y1, x2, y2, color));
    }

    /**
     * The font and shadow flag are ignored here, while Minecraft draws a shadow when asked.
     */
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(FormattedCharSequence.plain(text), x, y, color));
    }

    public void item(ItemStack stack, int x, int y, int seed) {
        drawn.add(new Item(stack, x, y));
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        drawn.add(new Sprite(sprite, x, y, width, height));
    }

    public <T> List<T> drawn(Class<T> type) {
        return drawn.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public record Sprite(Identifier sprite, int x, int y, int width, int height) {
    }
}
