/*
 * Holds the process-wide Application and a Context in two static volatile fields, set through init
 * and setContext, and hands them, or services taken from the Context, to callers anywhere in the
 * app. init always stores the Application but fills the Context only while it is still empty, so a
 * setContext made before init survives it, while a later setContext replaces it for every getter.
 * The five Context getters return the same field, and the resource, string, resolver and package
 * manager accessors call through it, so init or setContext must have run first.
 */
package app.base;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

/**
 * The process-wide application context. The app's start (BaseLibComponent.beforeAppCreate) hands
 * it the Application through init and setContext; every getter reads that one instance.
 */
public final class AppContext {

    private static volatile Application application;
    private static volatile Context context;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
        if (context == null) {
            context = app;
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getCurrentContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static Resources getResources() {
        // Throws NullPointerException when neither init nor setContext has run; isDebuggable is
        // the only accessor here that checks for a missing context.
        return context.getResources();
    }

    public static String getString(@StringRes int resId) {
        return context.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    public static PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    /**
     * True when the installed app is built debuggable (android:debuggable in its manifest).
     */
    public static boolean isDebuggable() {
        // With no context set yet this returns false instead of throwing; otherwise it tests the
        // single debuggable bit of the installed app's flags.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
