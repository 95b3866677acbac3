// Stand-in for Minecraft's option widget model: a key, a value, its caption and the callback
// that a widget calls when the value changes.
package net.minecraft.client;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class OptionInstance<T> {
    private final String key;
    private final CaptionBasedToString<T> toString;
    private final Consumer<T> onValueUpdate;
    private T value;

    /**
     * The tooltip, value set and codec are ignored here, while Minecraft keeps and uses them.
     */
    public OptionInstance(String key, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString, ValueSet<T> values, Codec<T> codec, T initialValue, Consumer<T> onValueUpdate) {
        this.key = key;
        this.toString = toString;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public static OptionInstance<Boolean> createBoolean(String key, boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(key, noTooltip(), (caption, value) -> Component.literal(caption.getString() + ": " + (value ? "ON" : "OFF")), null, null, initialValue, onValueUpdate);
    }

    public static <T> TooltipSupplier<T> noTooltip() {
        return value -> null;
    }

    public T get() {
        return value;
    }

    /**
     * The callback runs on every set, even for an unchanged value, while Minecraft validates the
     * value and calls back only on a change.
     */
    public void set(T value) {
        this.value = value;
        onValueUpdate.accept(value);
    }

    /** The text that the option's widget shows. */
    public Component getMessage() {
        return toString.toString(Component.translatable(key), value);
    }

    public interface TooltipSupplier<T> {
        Component apply(T value);
    }

    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
    }

    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
    }
}
