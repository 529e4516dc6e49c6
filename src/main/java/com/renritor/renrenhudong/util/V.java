/*
 * Generic findViewById shortcuts for an activity or a view, with the return type inferred from the
 * assignment target.
 */
package com.renritor.renrenhudong.util;

import android.app.Activity;
import android.view.View;

public class V {
    public static <T extends View> T f(Activity parent, int id) {
        return parent.findViewById(id);
    }
    public static <T extends View> T f(View parent, int id) {
        return parent.findViewById(id);
    }
}
