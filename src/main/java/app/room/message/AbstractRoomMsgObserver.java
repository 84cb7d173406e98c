/*
 * Adapts java.util.Observer to room messages: update ignores any argument that is not a
 * RoomMsgEvent and passes that event's roomId and payload to onMessage, which subclasses
 * implement.
 */
package app.room.message;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public abstract class AbstractRoomMsgObserver implements Observer {

    @Override
    public final void update(Observable o, Object arg) {
        if (arg instanceof RoomMsgCenter.RoomMsgEvent) {
            RoomMsgCenter.RoomMsgEvent event = (RoomMsgCenter.RoomMsgEvent) arg;

            onMessage(event.roomId, event.payload);
        }
    }

    public abstract void onMessage(String roomId, JSONObject json);
}
