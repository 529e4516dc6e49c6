// Stand-in for DatePickDialog (com.codbking.widget): which wheels the dialog shows.
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month and day. */
    TYPE_YMD
}
