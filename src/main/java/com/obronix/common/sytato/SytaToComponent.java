package com.obronix.common.sytato;

import android.app.Application;

import com.obronix.common.sytato.api.SytaToSdkService;

import sdk.platform.component.app.AppComponent;
import app.component.framework.provider.LazyProvider;
import app.component.framework.registry.ServiceRegistry;
import app.sytato.sdk.impl.SytaToSdkServiceImpl;

public class SytaToComponent implements AppComponent {

    /**
     * The implementation is not created here: LazyProvider defers building SytaToSdkServiceImpl
     * until the service is first requested.
     */
    @Override
    public void beforeAppCreate(Application application) {
        ServiceRegistry.getInstance().register(SytaToSdkService.class, LazyProvider.of(() -> new SytaToSdkServiceImpl(SytaToComponent.this)));
    }

    @Override
    public short getPriority() {
        // Ordering value relative to other AppComponent priorities.
        return 1300;
    }

}
