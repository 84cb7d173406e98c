/*
 * Receives every message from the connection's data center, keeps those that RoomMessageUtils
 * matches to the current room, and republishes them to java.util.Observer instances, here the
 * LiveRoomMsgObserver that owns the listener list. joinRoom must run first, since it sets the room
 * filter and attaches the observer; leaveRoom sends the destroy notice, clears listeners and
 * detaches all observers. Each message travels in a pooled RoomMsgEvent that goes back to the pool
 * right after delivery.
 */
package app.room.message;

import androidx.core.util.Pools;

import app.log.Logger;
import sdk.link.conn.observer.msg.TopicListener;
import app.im.room.message.RoomMessageUtils;

import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;

import java.util.Observable;

import org.json.JSONObject;

import java.util.Optional;
import java.util.function.Function;

public class RoomMsgCenter extends Observable {

    public static RoomMsgCenter getInstance() {
        return INSTANCE;
    }

    public static final RoomMsgCenter INSTANCE = new RoomMsgCenter();

    /**
     * Written by joinRoom and read in the message callback; leaveRoom leaves it unchanged, so
     * later messages for that room still pass the filter but find no observers.
     */
    public volatile String roomId;

    public LiveRoomMsgObserver observer;

    public RoomMsgCenter() {
        roomId = "";

        ThirdLibFactory.getInstance().getConnectionInterface().registerMsgDataCenterObserver(new TopicListener() {
            @Override
            public void onNewMsg(JSONObject newMsg) {
                Logger.debug("RoomMsgCenterManager", "11111onNewMsg() msg: " + newMsg + " room_id = " + roomId);

                if (RoomMessageUtils.isSameLive(newMsg, roomId)) {
                    RoomMsgEvent event = RoomMsgEvent.obtain(parseRoomId(newMsg), newMsg);
                    Logger.debug("RoomMsgCenterManager", "onNewMsg() msg: " + newMsg + " Thread = " + Thread.currentThread().getName());
                    
                    notifyEvent(event);
                }
            }
        });
        observer = new LiveRoomMsgObserver();
    }

    public String getRoomId() {
        return roomId;
    }

    public static String parseRoomId(JSONObject json) {
        // Returns the "ev" string of the "b" object, or an empty string when "b" is absent or has
        // no "ev".
        JSONObject bd = json.optJSONObject("b");
        return Optional.ofNullable(bd).map(new Function<JSONObject, String>() {
            @Override
            public String apply(JSONObject j) {
                return j.optString("ev");
            }
        }).orElse("");
    }

    public void joinRoom(String roomId) {
        this.roomId = roomId;
        addObserver(observer);
    }

    public void leaveRoom() {
        observer.notifyRoomDestroy(roomId);

        observer.clearListeners();

        deleteObservers();
    }

    public void addListener(LiveRoomMsgListener listener) {
        observer.addListener(listener);
    }

    public void removeListener(LiveRoomMsgListener listener) {
        observer.removeListener(listener);
    }

    private void notifyEvent(RoomMsgEvent event) {
        // notifyObservers does nothing unless the changed flag is set; the finally block returns
        // the event to the pool even if an observer throws.
        setChanged();
        try {
            notifyObservers(event);
        } finally {
            event.recycle();
        }
    }

    public static class RoomMsgEvent {

        public static RoomMsgEvent obtain(String roomId, JSONObject payload) {
            RoomMsgEvent event = POOL.acquire();

            if (event == null) {
                event = new RoomMsgEvent();
            }

            event.roomId = roomId;
            event.payload = payload;

            return event;
        }

        /**
         * Holds at most 10 released events; when it is empty obtain allocates a new one, and each
         * obtained event must be recycled exactly once.
         */
        public static final Pools.Pool<RoomMsgEvent> POOL = new Pools.SimplePool<>(10);

        public String roomId;

        public JSONObject payload;

        public void recycle() {
            this.roomId = null;
            this.payload = null;

            POOL.release(this);
        }
    }
}
