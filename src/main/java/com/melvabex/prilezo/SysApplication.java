package com.melvabex.prilezo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's record of its open screens, so that leaving the app closes all of them.
 */
public class SysApplication {

    private static final SysApplication instance = new SysApplication();
    private final List<Activity> activities = new ArrayList<>();

    public static SysApplication getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Closes every recorded screen that is still open and forgets them. */
    public synchronized void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
