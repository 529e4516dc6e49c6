/*
 * Shows a list of picture URLs as full-size, centre-cropped ImageViews in a RecyclerView that
 * scrolls as if without end. The item count is huge, and each position is folded back onto the
 * list by a modulo. Taps go to an optional OnItemClickListener with the folded index, so the
 * receiver always sees an index inside the list.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;

import java.util.List;

/**
 * The find tab's banner: the ad pictures one after another without end (position modulo the
 * number of ads), each as wide as the list. A tap reports the ad's index.
 */
public class TwoBannerAdapter extends RecyclerView.Adapter<TwoBannerAdapter.Holder> {
    private Context context;
    private List<String> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public TwoBannerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(iv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With 3 ads, position 7 gives 7 % 3 = 1, the second ad. There is no division by zero,
        // because getItemCount is 0 for an empty or null list.
        final int index = position % list.size();
        Glide.with(context).load(list.get(index)).error(R.mipmap.icon_default_710x140).into((ImageView) holder.itemView);
        // Set again on each bind because holders are reused and the captured index changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A non-empty list reports Integer.MAX_VALUE items, so scrolling practically never reaches
        // an end.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
