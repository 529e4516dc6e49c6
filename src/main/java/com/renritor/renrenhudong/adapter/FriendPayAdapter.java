/*
 * Shows a list of friend names in item_record rows and fills only the title. A null or empty name
 * shows the friend_pay_waiting text, so a slot that no friend has taken yet still gets its own
 * row.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;

import java.util.List;

/**
 * The friends asked to pay an order: one row each, "等待好友代付" while a row has no name yet.
 */
public class FriendPayAdapter extends RecyclerView.Adapter<FriendPayAdapter.Holder> {
    private Context context;
    private List<String> list;

    public FriendPayAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String name = list.get(position);
        // TextUtils.isEmpty treats both null and "" as empty; for example ["A", ""] shows A, then
        // the waiting text.
        holder.tvTitle.setText(TextUtils.isEmpty(name) ? context.getString(R.string.friend_pay_waiting) : name);
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the caller must pass a non-null list.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
