package com.cyvivio.app.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an input to at most maxLength characters (a surrogate pair counts once); input beyond it
 * is cut off.
 */
public class InputLengthFilter implements InputFilter {
    private final int maxLength;

    public InputLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keptCount = Character.codePointCount(dest, 0, dest.length())
                - Character.codePointCount(dest, dstart, dend);
        int room = maxLength - keptCount;
        if (room <= 0) {
            return "";
        }
        int sourceCount = Character.codePointCount(source, start, end);
        if (sourceCount <= room) {
            return null;
        }
        int cut = Character.offsetByCodePoints(source, start, room);
        return source.subSequence(start, cut);
    }
}
