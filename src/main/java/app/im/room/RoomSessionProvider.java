/*
 * Supplies the room service the same way: getImpl registers the held RoomServiceImpl with
 * RoomComponent on every call and then returns that same instance.
 */
package app.im.room;

import com.obronix.common.roomcomponent.RoomComponent;

import core.service.provider.ImplProvider;
import room.management.impl.RoomServiceImpl;

public final class RoomSessionProvider implements ImplProvider {

    public RoomSessionProvider(final RoomServiceImpl session) {
        this.session = session;
    }

    @Override
    public final Object getImpl() {
        RoomComponent.provideRoomService(session);
        return session;
    }

    private final RoomServiceImpl session;
}
