/*
 * Stand-in for the maker's component framework (not served by any registry): starts the app's
 * components in priority order, hands events to them, and holds the default bodies of the hooks
 * (which have nothing to pass on, as no component has sub-components here).
 */
package sdk.platform.component.app;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ComponentDispatcher {

    private static final List<AppComponent> started = new ArrayList<>();

    /** Runs the start hooks of the components, highest priority first, and remembers them. */
    public static synchronized void start(Application app, AppComponent... components) {
        List<AppComponent> list = new ArrayList<>(Arrays.asList(components));
        Collections.sort(list, (a, b) -> Short.compare(b.getPriority(), a.getPriority()));
        for (AppComponent c : list) {
            c.attachBaseContext(app);
        }
        for (AppComponent c : list) {
            c.beforeAppCreate(app);
        }
        for (AppComponent c : list) {
            c.onAppInit(app);
            c.onInit();
            c.onCreate();
            c.onCreate(app);
            c.onAppCreate(app);
            c.afterAppCreate(app);
            c.afterAppCreate();
            c.onAppCreated();
        }
        for (AppComponent c : list) {
            c.onAppStart();
            c.onStart();
            c.onAppStarted();
        }
        started.addAll(list);
    }

    /** Sends an event (for example "afterLogin", "afterLogout") to every started component. */
    public static synchronized void sendEvent(String name, Object... args) {
        for (AppComponent c : started) {
            c.onEvent(name, args);
        }
    }

    /** Forgets the started components (a new process start). */
    public static synchronized void reset() {
        started.clear();
    }

    public static void dispatchAttachBaseContext(AppComponent component, Context context) {
    }

    public static void dispatchAppInit(AppComponent component, Application app) {
    }

    public static void dispatchAppCreated(AppComponent component) {
    }

    public static void dispatchAppStarted(AppComponent component) {
    }

    public static void dispatchAppStopped(AppComponent component) {
    }

    public static void dispatchEvent(AppComponent component, String event, Object... args) {
    }

    public static short dispatchPriority(AppComponent component) {
        return 0;
    }

    public static void afterAppCreate(AppComponent component, Application app) {
    }

    public static void onEvent(AppComponent component, String name, Object... args) {
    }

    public static void onAppBackground(AppComponent component) {
    }

    public static void onAppForeground(AppComponent component) {
    }

    public static void onAppTerminate(AppComponent component) {
    }
}
