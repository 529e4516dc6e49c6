package com.brivitia.commonlibrary.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，开头输入"."时成为"0."。
 * The rule is added to the EditText's input filters, so the text never holds a third decimal and
 * the callbacks, which subclasses override to read the amount, only see valid amounts.
 */
public class MoneyTextWatcher implements TextWatcher {

    public MoneyTextWatcher(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && result.length() - dot - 1 > 2) {
                    return "";
                }
                if (dot == 0 && dstart == 0) {
                    return "0" + source.subSequence(start, end);
                }
                return null;
            }
        };
        editText.setFilters(all);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
