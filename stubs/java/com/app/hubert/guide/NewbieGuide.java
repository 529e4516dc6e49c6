// Stand-in for NewbieGuide (com.app.hubert.guide): shows a guide's pages one after another over an Activity; a guide
// with a label shows once unless it is set to always show.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    private static final String PREFS = "NewbieGuide";
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";
    private boolean alwaysShow;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * The library's show() rejects an empty label and returns a controller; this one accepts any
     * label and returns nothing.
     */
    public void show() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        showPage(0, prefs);
    }

    private void showPage(final int index, final SharedPreferences prefs) {
        if (index >= pages.size()) {
            prefs.edit().putBoolean(label, true).apply();
            return;
        }
        pages.get(index).showOn(activity, new Runnable() {
            @Override
            public void run() {
                showPage(index + 1, prefs);
            }
        });
    }
}
