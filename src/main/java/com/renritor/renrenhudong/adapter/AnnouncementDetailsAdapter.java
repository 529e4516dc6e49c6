/*
 * Shows announcement entries in a RecyclerView, with two layouts in one item view. Position 0
 * shows the full card with the tab bar, title, time, click count and content. Every later row
 * hides that card and shows a compact card instead. The compact card's year and month-day labels
 * are cut from the entry's time string with a regex. Each bind sets the visibility of all three
 * sections, so a recycled view never keeps the other layout.
 */
package com.renritor.renrenhudong.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.AnnouncementDetailsBean;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnnouncementDetailsAdapter extends RecyclerView.Adapter<AnnouncementDetailsAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<AnnouncementDetailsBean.DataBean> list;
    private int id;

    public AnnouncementDetailsAdapter(Context context, ArrayList<AnnouncementDetailsBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Same as the two-argument constructor, but it also stores an id with the adapter.
     */
    public AnnouncementDetailsAdapter(Context context, ArrayList<AnnouncementDetailsBean.DataBean> list, int id) {
        this.context = context;
        this.list = list;
        this.id = id;
    }

    @NonNull
    @Override
    public AnnouncementDetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_announcementdetail, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final AnnouncementDetailsAdapter.MyViewHolder MyViewHolder, int i) {
        AnnouncementDetailsBean.DataBean dataBean = list.get(i);
        // tvTitle is filled for every row, whichever card is then shown.
        MyViewHolder.tvTitle.setText(dataBean.getTitle());
        if (i == 0) {
            // Visibility is set explicitly in both branches because holders are reused between
            // position 0 and later rows.
            MyViewHolder.rl_tab.setVisibility(View.VISIBLE);
            MyViewHolder.card_announcement.setVisibility(View.VISIBLE);
            MyViewHolder.card_announcementtwo.setVisibility(View.GONE);
            // The empty-string prefix turns non-String values such as the click count into text; a
            // null value becomes "null".
            MyViewHolder.tvTitle_one.setText("" + dataBean.getTitle());
            MyViewHolder.tv_time.setText("" + dataBean.getTime());
            MyViewHolder.tv_looknumber.setText("" + dataBean.getClick());
            MyViewHolder.tvContent_one.setText(dataBean.getContent());
        } else {
            MyViewHolder.rl_tab.setVisibility(View.GONE);
            MyViewHolder.card_announcement.setVisibility(View.GONE);
            MyViewHolder.card_announcementtwo.setVisibility(View.VISIBLE);
            //年份
            String year = null;
            //日期时间
            String month = null;
            String time = dataBean.getTime();
            // Matches a four-digit year, a dash, one or two digits, a dash, and one or two digits
            // anywhere in the time. Group 1 becomes the year; groups 2 and 3, joined by a dash,
            // become the month-day label.
            Pattern p = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
            Matcher m = p.matcher(time);
            // When nothing matches, tv_years and tv_month are cleared.
            if (m.find()) {
                year = m.group(1);
                month = m.group(2) + "-" + m.group(3);

                MyViewHolder.tv_years.setText("" + year);
                MyViewHolder.tv_month.setText(month);
            } else {
                // Blanking both labels stops a recycled row from showing the year and month-day of
                // an earlier entry.
                MyViewHolder.tv_years.setText("");
                MyViewHolder.tv_month.setText("");
            }

            // Content goes into tvContent for the compact card.
            MyViewHolder.tvContent.setText(dataBean.getContent());

        }


    }

    @Override
    public int getItemCount() {
        // No null check is made, so the list must be set before the RecyclerView asks for the
        // count.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tvTitle_one;
        private TextView tv_looknumber;
        private TextView tvTitle;
        private TextView tv_time;
        private TextView tv_years;
        private TextView tv_month;
        private TextView tvContent_one;
        private TextView tvContent;
        private CardView card_announcement;
        private CardView card_announcementtwo;
        private RelativeLayout rl_tab;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle_one = itemView.findViewById(R.id.tvTitle_one);
            tv_looknumber = itemView.findViewById(R.id.tv_looknumber);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tv_time = itemView.findViewById(R.id.tv_time);

            tv_years = itemView.findViewById(R.id.tv_years);
            tv_month = itemView.findViewById(R.id.tv_month);
            tvContent_one = itemView.findViewById(R.id.tvContent_one);
            tvContent = itemView.findViewById(R.id.tvContent);

            card_announcement = itemView.findViewById(R.id.card_announcement);
            card_announcementtwo = itemView.findViewById(R.id.card_announcementtwo);
            rl_tab = itemView.findViewById(R.id.rl_tab);


        }
    }

    public interface OnItemClick {
        void onClick(int id);

        void onLongClick(int id);
    }
}
