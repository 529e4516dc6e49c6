/*
 * Shows picked food images as CardImagView tiles, taken from a list of URL or file-path strings,
 * plus an add tile while the list holds fewer than max entries. Clicks on any tile go to
 * OnItemClickListener with an isAdd flag. The delete icon on an image removes it from the caller's
 * list, refreshes everything and passes the list to OnItemDeltetListener.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.widget.CardImagView;

import java.util.ArrayList;

public class AddFoodImgAdapter extends RecyclerView.Adapter<AddFoodImgAdapter.MyViewHolder> {
    private ArrayList<String> list;
    private Context context;
    private final int TYPE_NOMOL = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * The most images allowed; when the list reaches it the add tile is hidden.
     */
    private int max = 0;
    private AddFoodImgAdapter.OnItemClickListener onItemClickListener;
    private AddFoodImgAdapter.OnItemDeltetListener onItemDeltetListener;


    public AddFoodImgAdapter(Context context, ArrayList<String> list, int max) {
        this.context = context;
        this.list = list;
        this.max = max;
    }

    @NonNull
    @Override
    public AddFoodImgAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddFoodImgAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_food_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AddFoodImgAdapter.MyViewHolder holder, final int position) {
        // Holders are kept out of the recycled pool, because the footer branch does not reset the
        // delete icon or image that the image branch sets on a CardImagView.
        holder.setIsRecyclable(false);
        if (getItemViewType(position) == TYPE_FOOTER) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_add_img);
            holder.civ.setCenter(drawable);
            holder.civ.setOnCIVClickListener(new CardImagView.OnCIVClickListener() {
                @Override
                public void onCivClick(View v) {
                    if (onItemClickListener != null) {
                        // isAdd true marks the add tile; image tiles pass false with their list
                        // position.
                        onItemClickListener.OnClick(holder.civ, position,true);
                    }
                }
            });
        } else {
            holder.civ.setShowDelete(true);
            holder.civ.setCenter(ContextCompat.getDrawable(context, R.mipmap.icon_default_img));
            holder.civ.setOnImgDelete(new CardImagView.OnImgDelete() {
                @Override
                public void onDelete(CardImagView civ) {
                    delete(position);
                }
            });
            holder.civ.setOnCIVClickListener(new CardImagView.OnCIVClickListener() {
                @Override
                public void onCivClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnClick(holder.civ, position,false);
                    }
                }
            });
            // Any string starting with "http", including https, is loaded as a URL; anything else
            // is treated as a local path.
            if (list.get(position).startsWith("http")) {
                holder.civ.setImgUrl(list.get(position));
            } else {
                holder.civ.setImgPath(list.get(position));
            }
        }
    }

    /**
     * Removes from the caller's list and refreshes every tile, so the positions captured by the
     * other listeners are rebound.
     */
    private void delete(int position) {
        list.remove(position);
        notifyDataSetChanged();
        if (onItemDeltetListener != null) {
            onItemDeltetListener.onDeleteImg(list);
        }
    }

    public AddFoodImgAdapter.OnItemDeltetListener getOnItemDeltetListener() {
        return onItemDeltetListener;
    }

    public void setOnItemDeltetListener(AddFoodImgAdapter.OnItemDeltetListener onItemDeltetListener) {
        this.onItemDeltetListener = onItemDeltetListener;
    }

    /**
     * With max 3 and two images the count is 3 and position 2 is the add tile; with three images
     * the count is 3 and all positions are images.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() < max && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NOMOL;
        }

    }

    public AddFoodImgAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AddFoodImgAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Size plus one while under max for the add tile, otherwise just the size.
     */
    @Override
    public int getItemCount() {
        if (list != null) {
            if (list.size() >= max) {
                return list.size();
            } else {
                return list.size() + 1;
            }
        }

        return list.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CardImagView civ;

        MyViewHolder(View itemView) {
            super(itemView);
            civ = itemView.findViewById(R.id.civ);
        }
    }

    /**
     * civ is the tapped tile; position is its adapter position, which for the add tile equals the
     * current image count.
     */
    public interface OnItemClickListener {
        void OnClick(CardImagView civ, int position,boolean isAdd);
    }

    /**
     * Receives the caller's list after the removal has been made.
     */
    public interface OnItemDeltetListener {
        void onDeleteImg(ArrayList<String> list);
    }
}
