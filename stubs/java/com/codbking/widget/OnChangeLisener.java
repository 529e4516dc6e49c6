// Stand-in for DatePickDialog (com.codbking.widget): gets the date each time a wheel turns.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
