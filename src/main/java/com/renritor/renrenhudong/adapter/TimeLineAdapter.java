/*
 * Feeds a RecyclerView of timeline entries, each inflated from item_refund_detail. Every entry
 * shows a title, an optional time and a reason text beside a TimelineView marker. getItemViewType
 * gets its type from the TimelineView library using the position and the item count. The holder
 * draws its line with initLine(0) when created, and onBindViewHolder switches it to initLine(2)
 * for the last entry. The list is kept by reference from the constructor and must be non-null,
 * because getItemCount reads its size directly.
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
import com.renritor.renrenhudong.bean.RefundsDetailBean;
import com.renritor.renrenhudong.bean.TimeLineModel;
import com.renritor.renrenhudong.util.StringUtils;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {

    private List<TimeLineModel> list;
    public CoinDialogg coinDialog;
    public CoinBankDialogg coinbankDialog;
    private RefundsDetailBean refundsDetailBean;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int status;
    private int statunumber = 0;

    /**
     * Each constructor stores the caller's list reference as it is, so the caller must notify the
     * adapter after changing that list.
     */
    public TimeLineAdapter(List<TimeLineModel> list) {
        this.list = list;
    }

    public TimeLineAdapter(List<TimeLineModel> list, int status) {
        this.list = list;
        this.status = status;
    }

    public TimeLineAdapter(List<TimeLineModel> list, int status, RefundsDetailBean refundsDetailBeans) {
        this.list = list;
        this.status = status;
        this.refundsDetailBean = refundsDetailBeans;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and count. Adding or removing entries therefore
        // changes which positions count as first or last, and those rows need to be rebound.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent each time a holder is created and
        // kept in fields.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.item_refund_detail, parent, false);

        return new TimeLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeLineViewHolder holder, final int position) {

        final TimeLineModel timeLineModel = list.get(position);

        // Only the last position gets initLine(2), and other positions keep the 0 set in the
        // holder's constructor. With 3 entries, position 2 gets it.
        if (position == getItemCount() - 1) {
            holder.timeLine.initLine(2);
        }

        holder.tvState.setText(timeLineModel.getTitle());

        // An empty or missing time clears the field, so a recycled row does not show the previous
        // entry's time.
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

            // Every new holder starts with line style 0. Binding overrides it only for the last
            // entry.
            timeLine.initLine(0);
        }
    }

}
