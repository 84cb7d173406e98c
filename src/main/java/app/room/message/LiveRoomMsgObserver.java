/*
 * Turns room message payloads into MsgItemResEntity objects and fans them out to registered
 * LiveRoomMsgListener instances. onMessage, reached from AbstractRoomMsgObserver.update, drops an
 * empty key or null payload and passes the rest to dispatchMessages, which walks the "ms" array
 * and gives each parsed item to every listener in registration order. The same list receives
 * room-destroy notices.
 */
package app.room.message;

import app.log.Logger;
import i.u.c.b.b.textutil.TextUtils2;

import com.google.gson.Gson;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomMsgObserver extends AbstractRoomMsgObserver {

    public static final String TAG = "LiveRoomMsgObserver";

    public List<LiveRoomMsgListener> listeners;

    public Gson gson;

    public LiveRoomMsgObserver() {
        listeners = new ArrayList<>();
        gson = new Gson();
    }

    private void dispatchMessages(String event, JSONObject json) {
        try {
            JSONArray msArray = json.optJSONArray("ms");

            if (null != msArray) {
                for (int i = 0; i < msArray.length(); i++) {
                    // The catch sits outside the loop, so a JSONException on one element stops the
                    // remaining items.
                    JSONObject msObj = (JSONObject) msArray.get(i);
                    if (null == msObj) {
                        continue;
                    }
                    MsgItemResEntity msgEntity = gson.fromJson(msObj.toString(), MsgItemResEntity.class);
                    // Listeners must not be added or removed from inside onHandleMessage, since
                    // changing the ArrayList during this loop makes its iterator throw
                    // ConcurrentModificationException.
                    for (LiveRoomMsgListener listener : listeners) {
                        listener.onHandleMessage(event, msgEntity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String event, JSONObject json) {
        if (TextUtils2.isEmpty(event) || json == null) {
            return;
        }

        Logger.debug(TAG, "event: " + event + ", json: " + json);

        dispatchMessages(event, json);
    }

    public void addListener(LiveRoomMsgListener listener) {
        // Duplicates are found with equals, so an equal listener is never stored twice.
        if (listeners.contains(listener)) {
            Logger.debug(TAG, "registerCarouselRoomMsgListener listener is existed..");
            return;
        }

        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void notifyRoomDestroy(String rid) {
        for (LiveRoomMsgListener listener : listeners) {
            listener.onHandleRoomDestroy(rid);
        }
    }

    public void removeListener(LiveRoomMsgListener listener) {
        listeners.remove(listener);
    }
}
