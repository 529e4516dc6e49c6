// Stand-in for CalendarListview (com.andexert.calendarlistview): what a calendar of months tells its controller.
package com.andexert.calendarlistview.library;

public interface DatePickerController {

    /** The last year the calendar shows. */
    int getMaxYear();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
