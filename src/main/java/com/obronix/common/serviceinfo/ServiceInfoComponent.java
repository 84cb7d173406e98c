/*
 * Plugs service-info handling into the app lifecycle. Before app creation it registers one
 * ServiceInfoServiceImpl with ServiceLocator and stores the Application in ServiceInfoContext.
 * onAppStart begins periodic refreshes, and the afterLogin and afterLogout events each trigger one
 * refresh. The remaining callbacks forward to AppComponentHelper.
 */
package com.obronix.common.serviceinfo;

import android.app.Application;
import android.content.Context;

import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.obronix.common.serviceinfo.impl.ServiceInfoServiceImpl;

import androidx.annotation.NonNull;

import sdk.platform.component.app.AppComponent;
import lib.plugin.core.app.AppComponentHelper;
import app.service.ServiceLocator;
import sdk.platform.service.provider.ServiceProvider;

public class ServiceInfoComponent implements AppComponent {

    /**
     * Bound to the shared ServiceInfoManager singleton, so every refresh trigger acts on the same
     * stores.
     */
    public RefreshStrategy refreshStrategy = new RefreshStrategy(ServiceInfoManager.getInstance());


    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void beforeAppCreate(@NonNull Application application) {
        // Created once here; getImpl returns this same instance every time.
        final ServiceInfoService service = new ServiceInfoServiceImpl();

        ServiceLocator.getInstance().register(ServiceInfoService.class, new ServiceProvider<ServiceInfoService>() {
            @Override
            public ServiceInfoService getImpl() {
                return service;
            }
        });

        // Environment.readAsserts and WebService obtain their Context through
        // ServiceInfoContext.getAppContext(), which this sets.
        ServiceInfoContext.setAppContext(application);
    }

    @Override
    public void onEvent(String name, Object... params) {
        // Any other event name is ignored.
        switch (name) {
            case "afterLogin":
                refreshStrategy.onLogin();
                break;

            case "afterLogout":
                refreshStrategy.onLogout();
                break;
        }
    }


    @Override
    public void onAppStart() {
        AppComponentHelper.onAppStart(this);
        refreshStrategy.initOnAppStart();

    }

    @Override
    public void afterAppCreate(Application application) {
        AppComponentHelper.afterAppCreate(this, application);
    }

    @Override
    public void onAppStop() {
        AppComponentHelper.onAppStop(this);
    }

    @Override
    public void onAppExit() {
        AppComponentHelper.onAppExit(this);
    }

    @Override
    public short getPriority() {
        return 1900;
    }
}
