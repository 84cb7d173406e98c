/*
 * Hooks the live SDK into app startup: before the Application is created, it stores the
 * Application in NvwaGlobalContext and then registers LiveSdkService with the service locator.
 */
package com.obronix.common.livesdkcomponent;

import android.app.Application;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.livesdkcomponent.api.LiveSdkService;

import sdk.platform.component.app.AppComponent;
import sdk.component.core.provider.Providers;
import app.service.ServiceLocator;
import app.live.impl.LiveSdkImpl;

public class LiveSdkComponent implements AppComponent {

    @Override
    public void beforeAppCreate(Application app) {
        NvwaGlobalContext.setAppContext(app);
        // LiveSdkImpl::new only references the constructor, so no implementation instance is built
        // here; the provider decides when it runs.
        ServiceLocator.getInstance().register(LiveSdkService.class, Providers.of(LiveSdkImpl::new));
    }

    @Override
    public short getPriority() {
        return 1200;
    }

}
