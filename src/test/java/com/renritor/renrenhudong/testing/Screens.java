package com.renritor.renrenhudong.testing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, destroyed at its end as Android would: the app's screens and fragments
 * subscribe to the one EventBus, which outlives the test, and a screen left open would answer the
 * next test's events.
 */
public final class Screens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as Android does (created, started, resumed and shown). */
    public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }
}
