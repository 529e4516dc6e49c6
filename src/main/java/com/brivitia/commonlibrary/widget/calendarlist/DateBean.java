/*
 * One cell of the calendar grid: a kind constant and its date, both final and package-private, set
 * once by CalendarList.
 */
package com.brivitia.commonlibrary.widget.calendarlist;

import java.util.Date;

/**
 * CalendarList的一格：月份标题、某一天，或月初补位的空格
 */
public class DateBean {
    static final int TYPE_MONTH = 0;
    static final int TYPE_DAY = 1;
    static final int TYPE_EMPTY = 2;

    final int itemType;
    /**
     * 这一天(月份标题为该月1日)；空格为null
     */
    final Date date;

    DateBean(int itemType, Date date) {
        this.itemType = itemType;
        this.date = date;
    }
}
