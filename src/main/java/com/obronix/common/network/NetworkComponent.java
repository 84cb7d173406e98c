/*
 * Acts as an app lifecycle component that, before the application is created, registers one
 * network service instance in the ServiceLocator and initializes it along with the shared network
 * settings. The remaining lifecycle callbacks are forwarded to ComponentDispatcher, while
 * attachBaseContext does nothing.
 */
package com.obronix.common.network;

import android.app.Application;
import android.content.Context;

import app.context.network.NetworkServiceImpl;

import com.obronix.common.network.api.NvwaNetworkService;

import sdk.platform.component.app.AppComponent;
import sdk.platform.component.app.ComponentDispatcher;
import lib.framework.core.provider.ImplProvider;
import app.service.ServiceLocator;
import lib.base.sdk.net.http.NetworkSettings;

public class NetworkComponent implements AppComponent {

    @Override
    public void afterAppCreate(Application application) {
        ComponentDispatcher.afterAppCreate(this, application);
    }

    @Override
    public void beforeAppCreate(Application application) {
        // A single instance is captured, so the provider hands back the same object on every
        // lookup.
        final NvwaNetworkService networkService = new NetworkServiceImpl();
        ServiceLocator.getInstance().register(NvwaNetworkService.class, new ImplProvider<NvwaNetworkService>() {
            @Override
            public NvwaNetworkService getImpl() {
                return networkService;
            }
        });
        networkService.init(application);
        // Rebuilds the settings from the current ones via newBuilder, so existing values carry
        // over while the application context is supplied.
        NetworkSettings.init(NetworkSettings.get().newBuilder().build(), application);
    }

    @Override
    public void onEvent(String name, Object... data) {
        ComponentDispatcher.onEvent(this, name, data);
    }

    @Override
    public short getPriority() {
        return 1900;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onAppBackground() {
        ComponentDispatcher.onAppBackground(this);
    }

    @Override
    public void onAppForeground() {
        ComponentDispatcher.onAppForeground(this);
    }

    @Override
    public void onAppTerminate() {
        ComponentDispatcher.onAppTerminate(this);
    }
}
