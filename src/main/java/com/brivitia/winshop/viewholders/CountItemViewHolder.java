package com.brivitia.winshop.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * One option cell of the counted grids; its view is selected while the option is checked. The row's view is a TextView.
 */
public class CountItemViewHolder extends RecyclerView.ViewHolder {

    public CountItemViewHolder(View itemView) {
        super(itemView);
    }

    public void render(String text) {
        ((TextView) itemView).setText(text);
    }
}
