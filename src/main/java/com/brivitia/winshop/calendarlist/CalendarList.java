/*
 * Builds a flat list of cells for six months, starting with the current one. It shows them in a
 * seven-column grid where each month title fills a whole row. Tapping an open day updates the
 * start and end cells held here, tells the listener and redraws every cell so the highlights
 * follow the pick. callBackDate restores a pick from cells found through getCurDateBean. Those are
 * the same objects the grid compares by identity.
 */
package com.brivitia.winshop.calendarlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitia.winshop.R;
import com.brivitia.winshop.config.MyConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month-by-month calendar from this month on, one week a row. MyConfig.calendarType picks the
 * mode when a day is tapped: 1 picks a stay (check-in, then a later check-out), 0 picks one day.
 * Days before today cannot be picked.
 */
public class CalendarList extends FrameLayout {
    /**
     * Months built, counting the current one; every cell is made up front, so raising this
     * lengthens the list and the build.
     */
    private static final int MONTHS = 6;
    /**
     * Month titles, leading blanks and days in display order; an adapter position is an index into
     * this list.
     */
    private final List<DateBean> dates = new ArrayList<>();
    private final RecyclerView recyclerView;
    /**
     * Compared by identity when drawing, so a restored pick must use cells taken from dates.
     */
    private DateBean start;
    /**
     * Null while only a start is picked, and always null in single-day mode.
     */
    private DateBean end;
    private OnDateSelected onDateSelected;

    public interface OnDateSelected {
        void selected(String startDate, String endDate);

        void singleSelected(String date);

        /**
         * The pick so far is not a whole stay.
         */
        void cancleSelected();
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildDates();
        recyclerView = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        // A month title spans all 7 columns so each month begins on a fresh row; days and blanks
        // take 1 column each.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return dates.get(position).type == DateBean.TYPE_MONTH ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new DayAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void buildDates() {
        // Fixed-width yyyy-MM-dd strings sort in date order, so compareTo on them is used below as
        // a date comparison.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar today = Calendar.getInstance();
        String todayStr = format.format(today.getTime());
        Calendar month = Calendar.getInstance();
        // Day 1 of the current month; its weekday sets how many blanks lead the month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < MONTHS; m++) {
            // Calendar.MONTH counts from 0, hence the +1 in the title.
            dates.add(new DateBean(DateBean.TYPE_MONTH, month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", null, false));
            // One blank per weekday before day 1, with Sunday as the first column. A month
            // starting on Wednesday (DAY_OF_WEEK 4) gets 3 blanks; one starting on Sunday gets
            // none.
            for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
                // Marked past, which only grays their empty text; they are never clickable because
                // they are not days.
                dates.add(new DateBean(DateBean.TYPE_BLANK, "", null, true));
            }
            // A clone, so stepping through the days leaves month unchanged; month still drives the
            // loop test and the next iteration.
            Calendar day = (Calendar) month.clone();
            while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                String date = format.format(day.getTime());
                // A day is past when its string sorts before today's, so today itself can still be
                // picked.
                dates.add(new DateBean(DateBean.TYPE_DAY, String.valueOf(day.get(Calendar.DAY_OF_MONTH)), date, date.compareTo(todayStr) < 0));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Calendar.add rolls into the next year, so a run that starts in December continues
            // with January.
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * The cell of a "yyyy-MM-dd" day, or null when the calendar does not show it.
     */
    public DateBean getCurDateBean(String date) {
        // Scans every cell in order. Titles and blanks are skipped by the type test before equals,
        // which matters because their date is null.
        for (DateBean bean : dates) {
            if (bean.type == DateBean.TYPE_DAY && bean.date.equals(date)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Shows a pick made earlier: a stay, or one day when end is null.
     */
    public void callBackDate(DateBean start, DateBean end) {
        this.start = start;
        this.end = end;
        // The whole list is redrawn because any cell between the two ends may change its shade.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void onDayClick(DateBean day) {
        // Single mode: each tap replaces the pick with that day and reports it at once.
        if (MyConfig.calendarType == 0) {
            start = day;
            end = null;
            if (onDateSelected != null) onDateSelected.singleSelected(day.date);
        } else if (start != null && end == null && day.date.compareTo(start.date) > 0) {
            end = day;
            if (onDateSelected != null) onDateSelected.selected(start.date, end.date);
        } else {
            start = day;
            end = null;
            if (onDateSelected != null) onDateSelected.cancleSelected();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // At least 44dp tall, converted with the screen density; at density 2.0 that is 88
            // pixels.
            textView.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous holder is enough, since the whole cell is the TextView.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DateBean bean = dates.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(bean.text);
            // Holders are reused, so the listener, background and text color are reset on every
            // bind; otherwise a reused cell could keep an old highlight or click.
            textView.setOnClickListener(null);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(getResources().getColor(bean.past ? R.color.gray_text_mid : R.color.black_text));
            // Titles, blanks and past days stop here with no listener, so they cannot be picked.
            if (bean.type != DateBean.TYPE_DAY || bean.past) {
                return;
            }
            // Identity test: the ends have to be the very cells held in dates.
            boolean picked = bean == start || bean == end;
            // Only days strictly between the ends are shaded; a stay from the 10th to the 12th
            // shades just the 11th, and nothing is shaded while end is null.
            boolean inStay = start != null && end != null && bean.date.compareTo(start.date) > 0 && bean.date.compareTo(end.date) < 0;
            if (picked) {
                textView.setBackgroundColor(getResources().getColor(R.color.text_red));
                textView.setTextColor(getResources().getColor(R.color.white));
            } else if (inStay) {
                textView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }
}
