/*
 * Turns a list of share keys into item_share rows and reports taps by position through the
 * OnItemClick callback. The caller maps the position back to its key.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.listener.OnItemClick;

import java.util.List;

/**
 * The targets of a share dialog, by key: "wechat" (a WeChat chat), "friends" (the WeChat
 * timeline), "copy" (copy the link). A tap reports the position.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
    private Context context;
    private List<String> list;
    private OnItemClick onItemClick;

    public ShareAdapter(Context context, List<String> list, OnItemClick onItemClick) {
        this.context = context;
        this.list = list;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        String key = list.get(position);
        // Only "wechat" and "friends" are matched, and any other key (null included) gets the copy
        // label; for example ["wechat", "copy", "x"] shows one WeChat row and two copy rows.
        holder.tv.setText("wechat".equals(key) ? R.string.share_wechat
                : "friends".equals(key) ? R.string.share_friends : R.string.share_copy);
        // The listener is replaced at every bind so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, in which case taps do nothing.
                if (onItemClick != null) {
                    // This reports the position captured at bind time, not the key.
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv;

        Holder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
