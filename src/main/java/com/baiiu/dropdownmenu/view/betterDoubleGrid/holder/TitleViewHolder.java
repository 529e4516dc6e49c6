/*
 * Wraps an inflated holder_title row as a RecyclerView holder and shows a title in it.
 */
package com.baiiu.dropdownmenu.view.betterDoubleGrid.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiiu.filter.util.UIUtil;
import com.brivitia.winshop.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(Context context, ViewGroup parent) {
        super(UIUtil.infalte(context, R.layout.holder_title, parent));
    }

    /**
     * The layout's root view must itself be a TextView, because itemView is cast to one directly.
     */
    public void bind(String name) {
        ((TextView) itemView).setText(name);
    }

}
