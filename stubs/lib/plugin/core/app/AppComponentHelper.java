/*
 * Stand-in for the maker's component framework (not served by any registry): default hook
 * bodies; there is nothing to pass on.
 */
package lib.plugin.core.app;

import android.app.Application;

import sdk.platform.component.app.AppComponent;

public class AppComponentHelper {

    public static void onAppStart(AppComponent component) {
    }

    public static void afterAppCreate(AppComponent component, Application app) {
    }

    public static void onAppStop(AppComponent component) {
    }

    public static void onAppExit(AppComponent component) {
    }
}
