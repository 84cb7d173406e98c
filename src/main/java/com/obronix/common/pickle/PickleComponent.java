/*
 * Registers a provider that builds the pickle service implementation with the service locator,
 * then stores the application context, before the application is created.
 */
package com.obronix.common.pickle;

import android.app.Application;

import com.obronix.common.pickle.api.PickleService;

import sdk.platform.component.app.AppComponent;
import sdk.component.core.provider.Providers;
import app.service.ServiceLocator;
import app.im.core.AppContextHolder;
import app.im.storage.PickleServiceImpl;

public class PickleComponent implements AppComponent {
    @Override
    public void beforeAppCreate(Application app) {
        // The implementation is constructed inside the factory lambda, not here at registration.
        ServiceLocator.getInstance().register(PickleService.class, Providers.of(() -> new PickleServiceImpl()));
        AppContextHolder.setAppContext(app);
    }

    @Override
    public short getPriority() {
        return 1900;
    }
}
