package net.valvarex.toolkit;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The number of characters (code points) of the text; 0 for null. */
    public static int length(CharSequence text) {
        if (text == null) return 0;
        return Character.codePointCount(text, 0, text.length());
    }
}
