// Stand-in for the host's start-up SDK (pay and analytics set-up at process start): not served by any registry; only the members the app calls, written from its callers.
package com.tools.core.module.startup;

import android.app.Application;

/**
 * STAND-IN for the host SDK that SGApplication.attachBaseContext sets up first: init readies the
 * pay SDK, initUMInApp the in-app analytics. Here each only records that it ran for this app.
 */
public final class PaymentManager {

    private static Application app;
    private static boolean analyticsReady;

    private PaymentManager() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static void initUMInApp(Application application) {
        app = application;
        analyticsReady = true;
    }

    /** The application given to init, or null before it. */
    public static Application getApplication() {
        return app;
    }

    public static boolean isAnalyticsReady() {
        return analyticsReady;
    }
}
