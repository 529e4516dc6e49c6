/*
 * Base RecyclerView adapter for lists with a single row layout; subclasses implement convert to
 * bind one item to a ViewHolder. onCreateViewHolder inflates each row and wires tap and long press
 * to an optional OnItemClickListener. The item count and every bound or clicked item come from
 * mDatas.
 */
package com.brivitia.commonlibrary.adapter.vlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的单一布局RecyclerView适配器：每条数据用layoutId的布局，在convert里绑定。
 * The adapter shows the list it was given (or the one from setDatas), so changes the caller makes
 * to that list appear after notifyDataSetChanged.
 */
public abstract class UniversalAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    private OnItemClickListener<T> mOnItemClickListener;

    public UniversalAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and get never meet null.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // The position is read when the tap happens, not when the holder is made, so it stays
        // correct after rows move, and NO_POSITION (-1) during a pending update is ignored. The
        // listener is also read at tap time, so setOnItemClickListener works even after rows
        // exist.
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Returns false when there is no listener or no position, leaving the long press
            // unconsumed.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 换成新的数据并刷新
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 删除一条数据(调用方随后刷新)
     */
    public void remove(int position) {
        // Removes the item from the shared list without notifying, so the caller must call a
        // notify method afterwards or the RecyclerView falls out of step with getItemCount.
        mDatas.remove(position);
    }

    /**
     * 这一行现在的位置
     */
    protected int getPosition(ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }
}
