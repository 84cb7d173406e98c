/*
 * Stand-in for the maker's component framework (not served by any registry): default hook
 * bodies; there is nothing to pass on.
 */
package sdk.platform.component.app;

import android.app.Application;
import android.content.Context;

public class ComponentDispatch {

    public static void dispatchCreate(AppComponent component) {
    }

    public static void dispatchAppCreate(AppComponent component, Application app) {
    }

    public static void dispatchAttachBaseContext(AppComponent component, Context base) {
    }

    public static void dispatchLowMemory(AppComponent component) {
    }

    public static void dispatchDestroy(AppComponent component) {
    }
}
