/*
 * Plugs the ShuziService API into the application's component lifecycle. Before the application is
 * created, it registers a supplier of ShuziServiceImpl under the ShuziService key and then
 * initialises the SDK manager with the application. Every other lifecycle callback is passed
 * unchanged to AppComponentDefaults, together with this component.
 */
package com.obronix.common.shuzi;

import android.app.Application;
import android.content.Context;

import com.obronix.common.shuzi.api.ShuziService;

import sdk.platform.component.app.AppComponent;
import lib.sdk.component.api.AppComponentDefaults;
import sdk.component.core.provider.Providers;
import lib.base.component.service.ComponentService;
import lib.shuzi.sdk.internal.impl.ShuziSdkManager;
import lib.shuzi.sdk.internal.impl.ShuziServiceImpl;

public class ShuziComponent implements AppComponent {
    @Override
    public void beforeAppCreate(Application application) {
        // Register a lazily created service implementation, then initialise the SDK
        ComponentService.getInstance().register(ShuziService.class, Providers.of(() -> new ShuziServiceImpl()));

        // Runs after the registration, so the service entry already exists by the time the SDK
        // manager is initialised.
        ShuziSdkManager.getInstance().init(application);

    }

    /**
     * Passes each event name and its varargs through to the shared default handler without
     * inspecting them.
     */
    @Override
    public void onEvent(String event, Object... args) {
        AppComponentDefaults.onEvent(this, event, args);
    }

    @Override
    public void attachBaseContext(Context base) {
        AppComponentDefaults.attachBaseContext(this, base);
    }

    @Override
    public void afterAppCreate(Application application) {
        AppComponentDefaults.afterAppCreate(this, application);
    }

    @Override
    public void onBackground() {
        AppComponentDefaults.onBackground(this);
    }

    @Override
    public void onLowMemory() {
        AppComponentDefaults.onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        AppComponentDefaults.onTerminate(this);
    }
}
