package com.brivitia.winshop.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Closing row of a section in the counted grids. The row's view is a TextView.
 */
public class CountFooterViewHolder extends RecyclerView.ViewHolder {

    public CountFooterViewHolder(View itemView) {
        super(itemView);
    }

    public void render(String text) {
        ((TextView) itemView).setText(text);
    }
}
