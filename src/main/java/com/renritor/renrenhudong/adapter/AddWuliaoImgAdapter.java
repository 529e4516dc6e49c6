/*
 * Backs a RecyclerView of picked image paths that always ends with one extra "add" slot.
 * getItemCount reserves that slot and getItemViewType marks the last position as the footer.
 * onBindViewHolder gives the footer the add icon, and gives every other cell a placeholder, its
 * path and a delete hook. Clicks go to OnItemClickListener with isAdd telling the two apart.
 * Deletes remove the path from the list the caller passed in, rebind every row, then hand that
 * same list to OnItemDeltetListener.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.widget.CardImagView;

import java.util.ArrayList;

public class AddWuliaoImgAdapter extends RecyclerView.Adapter<AddWuliaoImgAdapter.MyViewHolder> {
    private final int TYPE_NOMOL = 0;
    private final int TYPE_FOOTER = 1;
    private Context context;
    private ArrayList<String> list;
    private OnItemClickListener onItemClickListener;
    private OnItemDeltetListener onItemDeltetListener;

    public AddWuliaoImgAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AddWuliaoImgAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Both branches inflate the same cell layout, so the footer differs only in what
        // onBindViewHolder puts into it.
        if (i == TYPE_FOOTER) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_add_squre_img, viewGroup, false));
        }
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_squre_img, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        // Recycling is off, so each holder keeps the listeners and path it was bound with.
        myViewHolder.setIsRecyclable(false);
        if (getItemViewType(i) == TYPE_FOOTER) {
            myViewHolder.civ.setCenter(ContextCompat.getDrawable(context, R.mipmap.icon_add_img));
            myViewHolder.civ.setOnCIVClickListener(new CardImagView.OnCIVClickListener() {
                @Override
                public void onCivClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnClick(myViewHolder.civ, i, true);
                    }
                }
            });
        } else {
            myViewHolder.civ.setCenter(ContextCompat.getDrawable(context, R.mipmap.icon_default_img));
            myViewHolder.civ.setOnImgDelete(new CardImagView.OnImgDelete() {
                @Override
                public void onDelete(CardImagView view) {
                    // The captured position stays correct for the next delete because delete()
                    // calls notifyDataSetChanged, which rebinds every row with fresh positions.
                    delete(i);
                }
            });
            myViewHolder.civ.setOnCIVClickListener(new CardImagView.OnCIVClickListener() {
                @Override
                public void onCivClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnClick(myViewHolder.civ, i, false);
                    }
                }
            });
            // The path is set after the placeholder drawable, which shows only until the view
            // loads this path.
            myViewHolder.civ.setImgPath(list.get(i));
        }
    }

    /**
     * Mutates the caller's list directly. For example, with paths [a, b, c], deleting position 1
     * leaves [a, c], so the footer moves from position 3 to position 2.
     */
    private void delete(int i) {
        list.remove(i);
        notifyDataSetChanged();
        if (onItemDeltetListener != null) {
            onItemDeltetListener.onDeleteImg(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last index is always the add slot. With three paths the count is 4, so position 3 is
        // the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NOMOL;
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // One more than the path count. A null list still yields the lone add slot.
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private CardImagView civ;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ = itemView.findViewById(R.id.civ);
        }
    }

    public OnItemDeltetListener getOnItemDeltetListener() {
        return onItemDeltetListener;
    }

    public void setOnItemDeltetListener(OnItemDeltetListener onItemDeltetListener) {
        this.onItemDeltetListener = onItemDeltetListener;
    }

    public interface OnItemDeltetListener {
        void onDeleteImg(ArrayList<String> temp);
    }

    public interface OnItemClickListener {

        /**
         * isAdd is true only for the footer cell; for an image cell, i is that path's index in the
         * list.
         */
        void OnClick(CardImagView civ, int i, boolean isAdd);
    }
}
