package com.obronix.common.sytato;

import android.app.Application;

import com.obronix.common.sytato.api.SytaToSdkService;

import sdk.platform.component.app.AppComponent;
import app.service.ServiceLocator;
import app.sytato.impl.SytaToManager;
import sdk.component.core.provider.Providers;

public class SytaToComponent implements AppComponent {

    /**
     * The implementation is not created here: the provider defers building SytaToManager
     * until the service is first requested.
     */
    @Override
    public void beforeAppCreate(Application application) {
        ServiceLocator.getInstance().register(SytaToSdkService.class, Providers.of(() -> new SytaToManager()));
    }

    @Override
    public short getPriority() {
        // Ordering value relative to other AppComponent priorities.
        return 1300;
    }

}
