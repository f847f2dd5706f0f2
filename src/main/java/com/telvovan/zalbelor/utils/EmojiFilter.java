/*
 * An InputFilter that removes the listed characters from each edit. It builds a new text only once
 * the first character is dropped.
 */
package com.telvovan.zalbelor.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (characters outside the Basic Multilingual Plane and the
 * pictograph blocks inside it) from typed or pasted text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // kept stays null while nothing is dropped, so filter returns null. For an InputFilter,
        // null means the edit is kept unchanged.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmojiChar(c)) {
                if (kept == null) {
                    // Copies the characters before the first dropped one. For example, "a", a
                    // surrogate pair, "b" ends as "ab".
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        return kept == null ? null : kept.toString();
    }

    private static boolean isEmojiChar(char c) {
        // Tests single UTF-16 units, so both halves of a surrogate pair are dropped, as are the
        // listed ranges and the two single code points.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }
}
