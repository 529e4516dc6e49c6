// Stand-in for DatePickDialog (com.codbking.widget): gets the picked date when the user confirms.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
