package com.melvabex.gsbasecomponent.ui.host;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The screen a callback belongs to, held weakly, so a late callback can tell whether the screen
 * is still there.
 */
public class ActivityProvider {

    private final WeakReference<Activity> activity;

    public ActivityProvider(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    /** The screen exists and is not finishing. */
    public boolean isAlive() {
        Activity a = activity.get();
        return a != null && !a.isFinishing();
    }
}
