/*
 * Builds a scrollable calendar: a fixed weekday header row, then a grid whose flat item list
 * holds, for each month, one title cell, leading blank cells and one cell per day. The constructor
 * fills items once. DayAdapter binds cells from items and from the startDate and endDate fields. A
 * day tap goes through onDayClick, which updates those fields, notifies the host and rebinds the
 * grid. callBackDate sets the same fields without a callback, and getCurDateBean finds the cell
 * objects it expects.
 */
package com.brivitia.commonlibrary.widget.calendarlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.R;
import com.brivitia.commonlibrary.config.MyConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历列表：从本月起的6个月，每月一个标题和按星期排好的日子，今天以前的日子不能选。
 * MyConfig.calendarType 1 selects a range (first tap the start, a later day the end, reported by
 * selected; a tap that starts over reports cancleSelected); any other value selects one day,
 * reported by singleSelected. Dates are reported as "yyyy-MM-dd".
 */
public class CalendarList extends LinearLayout {
    private static final int MONTHS = 6;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Flat list in display order, built once; adapter positions, the span lookup and
     * scrollToPosition all index into it.
     */
    private final List<DateBean> items = new ArrayList<>();
    private final RecyclerView recyclerView;
    /**
     * Midnight at the start of the current day, so today's own cell is not before it and stays
     * selectable.
     */
    private final Date today;
    /**
     * The adapter highlights by object identity, so these must be cells taken from items.
     */
    private DateBean startDate;
    private DateBean endDate;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekRow = new LinearLayout(context);
        for (String day : WEEK) {
            TextView tv = cell(context);
            tv.setText(day);
            weekRow.addView(tv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        today = calendar.getTime();
        // From here the loop walks months starting at the 1st of the current month. The time of
        // day stays zero, so every day cell holds a midnight date.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < MONTHS; m++) {
            items.add(new DateBean(DateBean.TYPE_MONTH, calendar.getTime()));
            // DAY_OF_WEEK runs from 1 for Sunday, which matches the 日-first header. A month
            // starting on a Wednesday (4) gets three blanks.
            for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
                items.add(new DateBean(DateBean.TYPE_EMPTY, null));
            }
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                calendar.set(Calendar.DAY_OF_MONTH, d);
                items.add(new DateBean(DateBean.TYPE_DAY, calendar.getTime()));
            }
            // Going back to the 1st before moving on keeps the next month's title dated the 1st,
            // and its blank count measured from its first weekday.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
        }
        recyclerView = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, WEEK.length);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month titles take the whole row of seven columns; blanks and days take one
                // column each.
                return items.get(position).itemType == DateBean.TYPE_MONTH ? WEEK.length : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new DayAdapter());
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param date yyyy-MM-dd
     * @return 列表里这一天的格子，不在列表里时为null
     */
    public DateBean getCurDateBean(String date) {
        // Linear scan that formats each day cell and compares strings, so the date must be exactly
        // yyyy-MM-dd with zero-padded parts. A date outside the six months gives null.
        for (DateBean bean : items) {
            if (bean.itemType == DateBean.TYPE_DAY && format(bean.date).equals(date)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 显示已选的日期：end为null时只选start一天(start也为null时不选)，不回调监听
     */
    public void callBackDate(DateBean start, DateBean end) {
        startDate = start;
        endDate = end;
        recyclerView.getAdapter().notifyDataSetChanged();
        if (start != null) {
            // indexOf matches by object identity, since DateBean has no equals, so start should
            // come from getCurDateBean.
            recyclerView.scrollToPosition(items.indexOf(start));
        }
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void onDayClick(DateBean bean) {
        if (bean.date.before(today)) {
            return;
        }
        // Single mode: each tap replaces the selection with that day and clears any end.
        if (MyConfig.calendarType != 1) {
            startDate = bean;
            endDate = null;
            if (onDateSelected != null) {
                onDateSelected.singleSelected(format(bean.date));
            }
        } else if (startDate != null && endDate == null && bean.date.after(startDate.date)) {
            endDate = bean;
            if (onDateSelected != null) {
                onDateSelected.selected(format(startDate.date), format(endDate.date));
            }
        } else {
            startDate = bean;
            endDate = null;
            if (onDateSelected != null) {
                onDateSelected.cancleSelected();
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static TextView cell(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setTextColor(ContextCompat.getColor(context, R.color.common_text_black));
        return tv;
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = cell(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DateBean bean = items.get(position);
            TextView tv = (TextView) holder.itemView;
            Context context = tv.getContext();
            // Recycled views keep the previous binding's listener, background and color, so all
            // three are reset before each cell is styled.
            tv.setOnClickListener(null);
            tv.setBackgroundColor(0);
            tv.setTextColor(ContextCompat.getColor(context, R.color.common_text_black));
            if (bean.itemType == DateBean.TYPE_MONTH) {
                tv.setText(new SimpleDateFormat("yyyy年MM月").format(bean.date));
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.common_calendar_month));
                return;
            }
            if (bean.itemType == DateBean.TYPE_EMPTY) {
                tv.setText("");
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(bean.date);
            tv.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // Past days are shown gray and get no click listener, so they cannot be tapped.
            if (bean.date.before(today)) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray));
                return;
            }
            // Start and end are matched by identity; in single mode only startDate is set.
            if (bean == startDate || bean == endDate) {
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.common_theme));
                tv.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            } else if (startDate != null && endDate != null && bean.date.after(startDate.date) && bean.date.before(endDate.date)) {
                tv.setBackgroundColor(ContextCompat.getColor(context, R.color.common_calendar_range));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface OnDateSelected {
        void selected(String startDate, String endDate);

        void singleSelected(String date);

        void cancleSelected();
    }
}
