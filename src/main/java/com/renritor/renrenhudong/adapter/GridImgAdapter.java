/*
 * Loads each URL of a caller-supplied string list into an item_grid_img cell with Glide and shows
 * the 200x164 default icon when a load fails. No tap handling is attached.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;

import java.util.List;

/**
 * Pictures in a grid, read only (the dish and room pictures of an item).
 */
public class GridImgAdapter extends RecyclerView.Adapter<GridImgAdapter.Holder> {
    private Context context;
    private List<String> list;

    public GridImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Holders are reused, so every bind starts a new load for its own URL into the same image
        // view.
        Glide.with(context).load(list.get(position)).error(R.mipmap.icon_default_200x164).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // The caller must pass a non-null list, since its size is read directly.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv;

        Holder(View itemView) {
            super(itemView);
            // The image view is looked up once, when the holder is created.
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
