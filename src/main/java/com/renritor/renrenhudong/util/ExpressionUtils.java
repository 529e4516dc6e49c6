/*
 * Builds an InputFilter that strips emoji-like chars from each edit and shows a warning toast
 * whenever it removed any.
 */
package com.renritor.renrenhudong.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of a text field: typed or pasted emoji are dropped with a hint.
 */
public class ExpressionUtils {

    public static InputFilter expression(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!isEmoji(c)) {
                        kept.append(c);
                    }
                }
                // Returning null keeps the edit unchanged. Example: pasting "ab" plus one emoji
                // written as a surrogate pair gives end - start = 4 but kept "ab" of length 2, so
                // "ab" is inserted and the warning shows.
                if (kept.length() == end - start) {
                    return null;
                }
                ToastUtil.warning("不支持输入表情");
                return kept.toString();
            }
        };
    }

    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }
}
