/*
 * Supplies each page of an MZBanner carousel: createView inflates item_onebanner and keeps its
 * ImageView, then onBind loads the page's image URL into that view with Glide and forwards taps,
 * with the page position, to the listener given to setOnClickListener. That listener must be set
 * before any page is tapped, because the click handler calls it directly.
 */
package com.brivitia.winshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivitia.winshop.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class BannerViewHolder implements MZViewHolder<String> {

    private ImageView mImageView;
    private OnItemClickListener onItemClick;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.item_onebanner, null);
        mImageView = view.findViewById(R.id.image);
        return view;
    }

    @Override
    public void onBind(Context context, final int position, String data) {
        // 数据绑定
        Glide.with(context).load(data).into(mImageView);
        // The position is captured when the page is bound, so the callback reports that page's
        // index.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });
    }

    public OnItemClickListener getOnClickListener() {
        return onItemClick;
    }

    public void setOnClickListener(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
