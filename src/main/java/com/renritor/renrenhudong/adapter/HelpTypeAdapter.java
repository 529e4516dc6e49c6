/*
 * Shows help-center forum categories in a RecyclerView, one title per row, and opens that
 * category's child page when a row is tapped. Each row is inflated from item_helper_tag, and its
 * holder keeps only the title view. The adapter reads whatever list it holds, from the constructor
 * or setList, at bind and count time. A replaced list therefore appears only after the
 * RecyclerView is told that its data changed.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.HelperForumsBean;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeChildActivity;

import java.util.List;

public class HelpTypeAdapter extends RecyclerView.Adapter<HelpTypeAdapter.MyViewHolder>{
    private List<HelperForumsBean.DataBean.ForumsBean> list;
    private Context context;

    public HelpTypeAdapter(Context context, List<HelperForumsBean.DataBean.ForumsBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<HelperForumsBean.DataBean.ForumsBean> getList() {
        return list;
    }

    public void setList(List<HelperForumsBean.DataBean.ForumsBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_helper_tag, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // The item is captured as final so that the click listener opens the category bound to
        // this row rather than looking one up later.
        final HelperForumsBean.DataBean.ForumsBean item = list.get(i);
        myViewHolder.textView.setText(item.getTitle());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child activity gets the forum id and title as the "id" and "title" extras,
                // both taken from the same bean.
                Intent intent = new Intent(context, HelpCenterTypeChildActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
        }
    }
}
