// Stand-in for Minecraft's formatted text run: hands out its code points in order.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(Sink sink);

    static FormattedCharSequence forward(String text) {
        return sink -> {
            for (int index = 0; index < text.length(); index += Character.charCount(text.codePointAt(index))) {
                // The style is always null here, while Minecraft's forward passes a given style.
                if (!sink.accept(index, null, text.codePointAt(index))) {
                    return false;
                }
            }
            return true;
        };
    }

    static String plain(FormattedCharSequence sequence) {
        StringBuilder builder = new StringBuilder();
        sequence.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }

    @FunctionalInterface
    interface Sink {
        boolean accept(int index, Object style, int codePoint);
    }
}
