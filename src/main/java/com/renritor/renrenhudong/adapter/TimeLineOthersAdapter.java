/*
 * Shows a list of timeline entries in a RecyclerView, with each row inflated from
 * item_refund_detail. Every row displays a title, a time that is blank when missing, and a reason
 * beside a TimelineView marker. The row type comes from the TimelineView library, based on the
 * row's position and the total count. Holders start with initLine(0), and the row bound at the
 * last position is redrawn with initLine(2). The constructor's list is used directly, not copied,
 * so it must not be null and the caller must notify the adapter after changing it.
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
import com.renritor.renrenhudong.base.CoinBankDialogg;
import com.renritor.renrenhudong.base.CoinDialogg;
import com.renritor.renrenhudong.bean.RefundsDetailOthersBean;
import com.renritor.renrenhudong.bean.TimeLineModel;
import com.renritor.renrenhudong.util.StringUtils;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

public class TimeLineOthersAdapter extends RecyclerView.Adapter<TimeLineOthersAdapter.TimeLineViewHolder> {

    private List<TimeLineModel> list;
    public CoinDialogg coinDialog;
    public CoinBankDialogg coinbankDialog;
    private RefundsDetailOthersBean refundsDetailBean;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int status;
    private int statunumber = 0;

    /**
     * All three constructors keep the given list reference, and getItemCount and onBindViewHolder
     * read from it directly.
     */
    public TimeLineOthersAdapter(List<TimeLineModel> list) {
        this.list = list;
    }

    public TimeLineOthersAdapter(List<TimeLineModel> list, int status) {
        this.list = list;
        this.status = status;
    }

    public TimeLineOthersAdapter(List<TimeLineModel> list, int status, RefundsDetailOthersBean refundsDetailBeans) {
        this.list = list;
        this.status = status;
        this.refundsDetailBean = refundsDetailBeans;
    }

    @Override
    public int getItemViewType(int position) {
        // Passing getItemCount lets the library mark the first and last positions. Once the count
        // changes, earlier rows may carry an outdated type until they are rebound.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is captured whenever a new holder is created, and an inflater is
        // built from it.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.item_refund_detail, parent, false);

        return new TimeLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeLineViewHolder holder, final int position) {

        final TimeLineModel timeLineModel = list.get(position);

        // The last-row check uses the current count. For a list of 4, only position 3 switches its
        // line to style 2.
        if (position == getItemCount() - 1) {
            holder.timeLine.initLine(2);
        }

        holder.tvState.setText(timeLineModel.getTitle());

        // Setting an empty string for a missing time overwrites text left by an earlier bind of a
        // reused holder.
        if (StringUtils.isNotEmpty(timeLineModel.getTime())) {
            holder.tvTime.setText(timeLineModel.getTime());
        } else {
            holder.tvTime.setText("");
        }
        holder.tvDescription.setText(timeLineModel.getReson());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TimeLineViewHolder extends RecyclerView.ViewHolder {
        private TimelineView timeLine;
        private TextView tvTime;
        private TextView tvState;
        private TextView tvDescription;
        private TextView tv_modifymessage;

        public TimeLineViewHolder(@NonNull View itemView) {
            super(itemView);
            timeLine = itemView.findViewById(R.id.timeLine);
            tvState = itemView.findViewById(R.id.tvState);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tv_modifymessage = itemView.findViewById(R.id.tv_modifymessage);

            // Line style 0 is applied once here, so binding changes it only for the final row.
            timeLine.initLine(0);
        }
    }

}
