package com.obronix.common.baselibcomponent.util;

import android.content.Context;

/**
 * The application context of the common SDK, set by its components at start.
 */
public class NvwaGlobalContext {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
