package com.obronix.common.serviceinfo;

import android.content.Context;

/**
 * The application context used by the service-info code for assets and requests.
 */
public class ServiceInfoContext {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
