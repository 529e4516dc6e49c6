/*
 * MZBanner page holder: createView inflates item_onebanner and keeps its image view, then onBind
 * loads the page's URL into it with Glide and sets a click listener carrying the bound position.
 * createView must run before onBind, since onBind uses the stored image view.
 */
package com.brivitia.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivitia.catering.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * Holder for one banner page: shows the image at the given URL and reports the page position
 * when it is clicked.
 */
public class BannerViewHolder implements MZViewHolder<String> {

    private ImageView mImageView;
    private OnItemClickListener onItemClick;

    @Override
    public View createView(Context context) {
        // No parent is passed, so the layout root's own layout params are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_onebanner, null);
        mImageView = view.findViewById(R.id.image);
        return view;
    }

    @Override
    public void onBind(Context context, final int position, String data) {
        Glide.with(context).load(data).into(mImageView);
        // The listener captures this bind's position, so each rebind replaces it with the new
        // page's position.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnClickListener may be called after
                // binding; with none set, clicks do nothing.
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    public void setOnClickListener(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
