/*
 * Lists help articles by title in a RecyclerView and reports taps through the OnItemClick callback
 * passed to the constructor. Binding sets the title and attaches a listener only to the llMore
 * layout, so taps elsewhere on the row do nothing. The callback receives the row position, not the
 * bean.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.HelperListBean;
import com.renritor.renrenhudong.listener.OnItemClick;

import java.util.ArrayList;

public class HelperAdapter extends RecyclerView.Adapter<HelperAdapter.MyViewHolder> {

    private ArrayList<HelperListBean.HelperBeans.HelperBean> list;
    private Context context;
    private OnItemClick onItemClick;

    public HelperAdapter(Context context, ArrayList<HelperListBean.HelperBeans.HelperBean> list
            , OnItemClick onItemClick) {
        this.context = context;
        this.list = list;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_helper, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        HelperListBean.HelperBeans.HelperBean item = list.get(i);
        myViewHolder.tv.setText(item.getTitle());
        // Only the llMore area is clickable, and the listener passes the position i as it was when
        // this row was bound.
        myViewHolder.llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback was supplied, a tap is ignored instead of throwing.
                if (onItemClick != null) {
                    onItemClick.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llMore;
        private TextView tv;

        MyViewHolder(View itemView) {
            super(itemView);
            llMore = itemView.findViewById(R.id.llMore);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
