/*
 * Input filter that rebuilds the text the edit would produce and keeps the edit only if that text
 * parses as a number in range.
 */
package com.brivitia.commonlibrary.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入框里的数值在[min, max]之间：会使结果超出范围的输入不被接受（输入过程中允许暂时低于正的最小值的非负数）
 */
public class InputFilterMinMax implements InputFilter {
    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The candidate is the old text with the replaced span from dstart to dend swapped for the
        // new characters.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // An empty field or a lone dot is let through so the user can clear the field or start a
        // decimal.
        if (result.isEmpty() || ".".equals(result)) {
            return null;
        }
        try {
            float value = Float.parseFloat(result);
            // With min 10 and max 100, typing "5" is kept as a step toward "50", while "150" is
            // rejected.
            if (value <= max && (value >= min || (min > 0 && value >= 0))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: rejected below
        }
        // An empty string drops the typed characters; returning null keeps them.
        return "";
    }
}
