/*
 * Supplies the room management service on request: each getImpl call registers the same held
 * instance with RoomComponent again and then returns it, so the component and the caller share one
 * object.
 */
package app.im.room;

import com.obronix.common.roomcomponent.RoomComponent;

import core.service.provider.ImplProvider;
import room.management.impl.RoomManagementServiceImpl;

public final class RoomManagerProvider implements ImplProvider {

    public RoomManagerProvider(final RoomManagementServiceImpl manager) {
        this.manager = manager;
    }

    @Override
    public final Object getImpl() {
        RoomComponent.provideRoomManagementService(manager);
        return manager;
    }

    private final RoomManagementServiceImpl manager;
}
