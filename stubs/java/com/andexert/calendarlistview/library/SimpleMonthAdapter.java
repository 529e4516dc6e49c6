// Stand-in for CalendarListview (com.andexert.calendarlistview): the day and the range of days that its calendar
// hands to a DatePickerController.
package com.andexert.calendarlistview.library;

/**
 * Unlike the library's RecyclerView adapter, this class cannot be created and only nests two
 * types.
 */
public class SimpleMonthAdapter {

    private SimpleMonthAdapter() {
    }

    public static class CalendarDay {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public String toString() {
            return year + "-" + month + "-" + day;
        }
    }

    public static class SelectedDays<K> {
        private final K first;
        private final K last;

        public SelectedDays(K first, K last) {
            this.first = first;
            this.last = last;
        }

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }
    }
}
