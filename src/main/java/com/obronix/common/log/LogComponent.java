/*
 * App component that hooks into the application lifecycle. Every hook except beforeAppCreate hands
 * off to AppComponentDefaults with this component and the arguments it received.
 */
package com.obronix.common.log;

import android.app.Application;
import android.content.Context;

import sdk.platform.component.app.AppComponent;
import lib.sdk.component.api.AppComponentDefaults;

public class LogComponent implements AppComponent {

    @Override
    public void attachBaseContext(Context base) {
        AppComponentDefaults.attachBaseContext(this, base);
    }

    /**
     * Left empty, so nothing runs for this component before the app is created.
     */
    @Override
    public void beforeAppCreate(Application app) {

    }

    @Override
    public void onAppCreate(Application app) {
        AppComponentDefaults.onAppCreate(this, app);
    }

    @Override
    public void afterAppCreate() {
        AppComponentDefaults.afterAppCreate(this);
    }

    @Override
    public void onLowMemory() {
        AppComponentDefaults.onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        AppComponentDefaults.onTerminate(this);
    }

    @Override
    public void onEvent(String key, Object... value) {
        AppComponentDefaults.onEvent(this, key, value);
    }

}
