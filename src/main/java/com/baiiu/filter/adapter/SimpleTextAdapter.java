package com.baiiu.filter.adapter;

import android.content.Context;

import java.util.List;

/**
 * One checkable text row per item, as SimpleTextAdapter4 draws it. Subclasses supply the text and
 * any one-time setup of each row.
 */
public abstract class SimpleTextAdapter<T> extends SimpleTextAdapter4<T> {

    public SimpleTextAdapter(List<T> list, Context context) {
        super(list, context);
    }
}
