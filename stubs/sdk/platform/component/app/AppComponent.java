/*
 * Stand-in for the maker's component framework (not served by any registry): one module of the
 * app with hooks for each step of the application's life. Every hook does nothing unless a
 * component overrides it; ComponentDispatcher.start drives them.
 */
package sdk.platform.component.app;

import android.app.Application;
import android.content.Context;

public interface AppComponent {

    default void attachBaseContext(Context base) {
    }

    default void beforeAppCreate(Application app) {
    }

    default void onAppInit(Application app) {
    }

    default void onInit() {
    }

    default void onCreate() {
    }

    default void onCreate(Application app) {
    }

    default void onAppCreate(Application app) {
    }

    default void afterAppCreate(Application app) {
    }

    default void afterAppCreate() {
    }

    default void onAppCreated() {
    }

    default void onAppStart() {
    }

    default void onStart() {
    }

    default void onAppStarted() {
    }

    default void onAppStop() {
    }

    default void onStop() {
    }

    default void onAppStopped() {
    }

    default void onAppBackground() {
    }

    default void onBackground() {
    }

    default void onAppForeground() {
    }

    default void onLowMemory() {
    }

    default void onAppExit() {
    }

    default void onAppTerminate() {
    }

    default void onTerminate() {
    }

    default void onDestroy() {
    }

    default void onEvent(String name, Object... args) {
    }

    /** Components start in descending priority. */
    default short getPriority() {
        return 0;
    }
}
