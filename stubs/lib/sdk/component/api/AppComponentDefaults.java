/*
 * Stand-in for the maker's component framework (not served by any registry): default hook
 * bodies; there is nothing to pass on.
 */
package lib.sdk.component.api;

import android.app.Application;
import android.content.Context;

import sdk.platform.component.app.AppComponent;

public class AppComponentDefaults {

    public static void attachBaseContext(AppComponent component, Context base) {
    }

    public static void onAppCreate(AppComponent component, Application app) {
    }

    public static void afterAppCreate(AppComponent component) {
    }

    public static void afterAppCreate(AppComponent component, Application app) {
    }

    public static void onBackground(AppComponent component) {
    }

    public static void onLowMemory(AppComponent component) {
    }

    public static void onTerminate(AppComponent component) {
    }

    public static void onEvent(AppComponent component, String name, Object... args) {
    }
}
