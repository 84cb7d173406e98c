package com.infra.base.android.context;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;

/**
 * The application context for code that has none at hand (push, notices). It is the one the
 * common SDK's components set at start (NvwaGlobalContext): one context under both names.
 */
public final class GlobalContext {

    private GlobalContext() {
    }

    public static Context getAppContext() {
        return NvwaGlobalContext.getAppContext();
    }

    public static void setAppContext(Context context) {
        NvwaGlobalContext.setAppContext(context.getApplicationContext());
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
