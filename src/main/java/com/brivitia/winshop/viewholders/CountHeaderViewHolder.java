package com.brivitia.winshop.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Title row of a section in the counted grids. The row's view is a TextView.
 */
public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

    public CountHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void render(String text) {
        ((TextView) itemView).setText(text);
    }
}
