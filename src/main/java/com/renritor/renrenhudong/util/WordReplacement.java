/*
 * Masks displayed text by mapping each character code from 0 to 255 to an asterisk.
 */
package com.renritor.renrenhudong.util;

import android.text.method.ReplacementTransformationMethod;

public class WordReplacement extends ReplacementTransformationMethod {
    String strWord = null;

    @Override
    protected char[] getOriginal() {
        strWord = "";
        // Builds the 256 source characters in code order, so index i here pairs with index i of
        // getReplacement; characters above 255 show unchanged.
        for (char c = 0; c < 256; c++) {
            strWord = strWord + String.valueOf(c);
        }
        return strWord.toCharArray();
    }

    @Override
    protected char[] getReplacement() {
        char[] replacement = new char[256];
        for (int i = 0; i < 256; i++) {
            replacement[i] = '*';
        }
        return replacement;
    }
}
