// Stand-in for pickerview (org.jaaksi.pickerview): picks a time inside a range with one wheel for each of the type's
// fields (1 year, 2 month, 4 day, 8 hour, 0x10 minute); each wheel lists the values inside the range under the choice
// of the wheels before it, labelled by the formatter, and confirm hands the time to the OnTimeSelectListener.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker extends BasePicker {

    private static final int[] TYPES = {1, 2, 4, 8, 0x10};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE};

    private final int type;
    private final OnTimeSelectListener listener;
    private long start;
    private long end;
    private int minuteOffset = 1;
    private DefaultFormatter formatter = new DefaultFormatter();
    private final List<Integer> columns = new ArrayList<>();
    private final List<PickerView> wheels = new ArrayList<>();
    private final List<List<Long>> values = new ArrayList<>();
    private long selected;

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, -10);
        start = now.getTimeInMillis();
        now.add(Calendar.YEAR, 20);
        end = now.getTimeInMillis();
    }

    private void build() {
        for (int i = 0; i < TYPES.length; i++) {
            if ((type & TYPES[i]) != 0) {
                final int column = columns.size();
                columns.add(i);
                values.add(new ArrayList<Long>());
                final PickerView wheel = createPickerView(TYPES[i]);
                wheel.setOnSelectedListener(new Runnable() {
                    @Override
                    public void run() {
                        choose(column, values.get(column).get(wheel.getSelectedIndex()));
                    }
                });
                wheels.add(wheel);
            }
        }
        setSelectedDate(System.currentTimeMillis());
    }

    public void setSelectedDate(long millis) {
        selected = Math.max(start, Math.min(end, millis));
        fill(0);
    }

    /** The wheel at column turned to the period that starts at value: the later fields stay where they can. */
    private void choose(int column, long value) {
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(value);
        Calendar old = Calendar.getInstance();
        old.setTimeInMillis(selected);
        for (int f = columns.get(column) + 1; f < FIELDS.length; f++) {
            int max = chosen.getActualMaximum(FIELDS[f]);
            chosen.set(FIELDS[f], Math.min(old.get(FIELDS[f]), max));
        }
        selected = Math.max(start, Math.min(end, chosen.getTimeInMillis()));
        fill(column + 1);
    }

    /** Lists the values of the wheels from column on, each under the periods chosen on the wheels before it. */
    private void fill(int from) {
        for (int c = from; c < columns.size(); c++) {
            int field = columns.get(c);
            long first = start;
            long last = end;
            if (c > 0) {
                int parent = columns.get(c - 1);
                long period = truncate(selected, parent);
                first = Math.max(start, period);
                last = Math.min(end, next(period, parent) - 1);
            }
            List<Long> list = values.get(c);
            list.clear();
            List<CharSequence> labels = new ArrayList<>();
            int pick = 0;
            long step = truncate(first, field);
            if (field == 4) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(step);
                cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) / minuteOffset * minuteOffset);
                step = cal.getTimeInMillis();
            }
            for (; step <= last; step = next(step, field)) {
                if (next(step, field) <= first) {
                    continue;
                }
                if (step <= selected) {
                    pick = list.size();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(step);
                long shown = cal.get(FIELDS[field]) + (field == 1 ? 1 : 0);
                labels.add(formatter.format(this, TYPES[field], list.size(), shown));
                list.add(step);
            }
            wheels.get(c).setItems(labels, pick);
        }
    }

    private static long truncate(long millis, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        for (int f = field + 1; f < FIELDS.length; f++) {
            cal.set(FIELDS[f], f == 2 ? 1 : 0);
        }
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private long next(long millis, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.add(FIELDS[field], field == 4 ? minuteOffset : 1);
        return cal.getTimeInMillis();
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(this, new Date(selected));
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /** Labels a value of a wheel: the year, the month (1 to 12), the day of the month, the hour or the minute. */
    public static class DefaultFormatter {
        public CharSequence format(TimePicker picker, int type, int position, long value) {
            switch (type) {
                case 1: return value + "年";
                case 2: return value + "月";
                case 4: return value + "日";
                case 8: return String.format("%02d时", value);
                default: return String.format("%02d分", value);
            }
        }
    }

    public static class Builder {
        private final TimePicker picker;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            picker = new TimePicker(context, type, listener);
        }

        public Builder setRangDate(long startMillis, long endMillis) {
            picker.start = startMillis;
            picker.end = endMillis;
            return this;
        }

        /** Minutes move in steps of this many. */
        public Builder setTimeMinuteOffset(int offset) {
            picker.minuteOffset = Math.max(offset, 1);
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            picker.setInterceptor(interceptor);
            return this;
        }

        public Builder setFormatter(DefaultFormatter formatter) {
            picker.formatter = formatter;
            return this;
        }

        public TimePicker create() {
            picker.build();
            return picker;
        }
    }
}
