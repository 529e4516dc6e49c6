/*
 * Shows notices as cards with a title, a formatted creation time and expandable content, styled by
 * read state. onBindViewHolder fills a card from its list entry and passes taps and long presses
 * to the OnItemClick callback. The callback receives only the position and no bean, so the caller
 * must index into the same list it passed in. The adapter keeps that list by reference.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.NoticeListBean;
import com.renritor.renrenhudong.util.TimeUtil;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {

    private ArrayList<NoticeListBean.DataBean.ListBean> list;
    private Context context;
    private OnItemClick onItemClick;

    /**
     * Both methods receive the position the card had when it was bound. A null callback turns both
     * gestures into no-ops without failing.
     */
    public interface OnItemClick {
        void onClick(int position);

        void onLongClick(int position);
    }

    public NoticeAdapter(Context context, ArrayList<NoticeListBean.DataBean.ListBean> list, OnItemClick onItemClick) {
        this.context = context;
        this.onItemClick = onItemClick;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final NoticeListBean.DataBean.ListBean listBean = list.get(position);
        holder.tvTitle.setText(listBean.getTitle());
        // create_time is turned into text by TimeUtil.longToStr using a year/month/day hour:minute
        // pattern.
        holder.tvTime.setText(TimeUtil.longToStr(listBean.getCreate_time(), "yyyy/MM/dd HH:mm"));
        holder.tvContent.setText(listBean.getContent());
        // A read value of 2 shows the read marker with light grey text, and any other value shows
        // the unread marker with black text. Both branches set the visibility of both markers and
        // the colour of both texts, so a recycled card never keeps the previous row's styling.
        if(listBean.getRead()==2){
            holder.tvReaded.setVisibility(View.VISIBLE);
            holder.tvNotRead.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
        }else{
            holder.tvReaded.setVisibility(View.GONE);
            holder.tvNotRead.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.base_black));
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.base_black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onLongClick(position);
                }
                // Returning true consumes the long press, so it does not also trigger the click
                // listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the count reads its size directly.
        return list.size();
    }


    //view初始化
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvNotRead;
        private TextView tvReaded;
        private ExpandableTextView tvContent;
        private ImageView iv;

        /**
         * Looks up the child views once, when the holder is created, so each bind only fills them
         * in.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvNotRead = itemView.findViewById(R.id.tvNotRead);
            tvReaded = itemView.findViewById(R.id.tvReaded);
            tvContent = itemView.findViewById(R.id.tvContent);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
