/*
 * Prepares the room layer before the application is created. It stores the application context,
 * then builds one room service and one room-management service. Each is registered with the
 * service locator behind a provider.
 */
package com.obronix.common.roomcomponent;

import android.app.Application;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.roomcomponent.api.RoomManagementService;
import com.obronix.common.roomcomponent.api.RoomService;

import sdk.platform.component.app.AppComponent;
import app.service.ServiceLocator;
import sdk.platform.service.provider.ServiceProvider;
import room.management.impl.RoomManagementServiceImpl;
import room.management.impl.RoomServiceImpl;

public class RoomComponent implements AppComponent {
    @Override
    public void beforeAppCreate(Application app) {
        NvwaGlobalContext.setAppContext(app);
        // Each instance is built once here and captured by its provider lambda, so every request
        // through that provider returns this same object.
        final RoomServiceImpl service = new RoomServiceImpl();
        ServiceLocator.getInstance().register(RoomService.class, (ServiceProvider<RoomService>) () -> service);
        final RoomManagementServiceImpl managementService = new RoomManagementServiceImpl();
        ServiceLocator.getInstance().register(RoomManagementService.class, (ServiceProvider<RoomManagementService>) () -> managementService);
    }

    @Override
    public short getPriority() {
        return 1500;
    }
}
