package com.brivitia.winshop.calendarlist;

/**
 * One cell of the calendar: a month title, a blank before a month's first day, or a day as
 * "yyyy-MM-dd".
 */
public class DateBean {
    static final int TYPE_MONTH = 0;
    static final int TYPE_BLANK = 1;
    static final int TYPE_DAY = 2;

    final int type;
    final String text;
    final String date;
    final boolean past;

    DateBean(int type, String text, String date, boolean past) {
        this.type = type;
        this.text = text;
        this.date = date;
        this.past = past;
    }
}
