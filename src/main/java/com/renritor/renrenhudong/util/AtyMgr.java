package com.renritor.renrenhudong.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of the app's open screens: BaseAty and BaseActivity add themselves when created and
 * leave when destroyed.
 */
public class AtyMgr {
    private static AtyMgr instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AtyMgr getAppManager() {
        if (instance == null) {
            instance = new AtyMgr();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The screen opened last, or null when none is open */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** Leaves the app: every open screen is finished */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
