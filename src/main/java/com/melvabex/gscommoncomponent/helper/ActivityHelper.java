package com.melvabex.gscommoncomponent.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.infra.base.android.context.GlobalContext;

import java.util.List;

/**
 * Whether the app is in the background (no screen of it in front), from the system's view of
 * its process.
 */
public final class ActivityHelper {

    private static final ActivityHelper INSTANCE = new ActivityHelper();

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The older login screen attaches itself when it is created. Nothing is kept: whether the app
     * is in the background is read from the system's view of the process ({@link #isBackground}).
     */
    public static void attach(Activity activity) {
    }

    public boolean isBackground() {
        Context context = GlobalContext.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
