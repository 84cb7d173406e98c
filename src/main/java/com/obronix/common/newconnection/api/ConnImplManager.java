/*
 * Turns the long link's JSON messages into typed message items: for each listener, the
 * ConnectionInterface returned here registers an observer with the NewConnectionService from
 * ServiceLocator, which parses every object in a message's "ms" array as a MsgItemResEntity.
 */
package com.obronix.common.newconnection.api;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.newconnection.api.listener.ConnMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.service.ServiceLocator;

/**
 * The link's message items: a listener registered here gets each "ms" item of every message the
 * long link delivers, with the message's topic.
 */
public class ConnImplManager {

    private static final ConnImplManager instance = new ConnImplManager();

    public static ConnImplManager getInstance() {
        return instance;
    }

    /**
     * Each registerConnection call adds a new observer, so one listener registered twice is served
     * by two observers.
     */
    public ConnectionInterface getConnectionInterface() {
        return listener -> ServiceLocator.getInstance().get(NewConnectionService.class)
                .registerMsgDataCenterObserver(msg -> {
                    JSONArray ms = msg.optJSONArray("ms");
                    for (int i = 0; ms != null && i < ms.length(); i++) {
                        JSONObject item = ms.optJSONObject(i);
                        if (item != null) {
                            // The topic is the message's "liveid", or "" when absent; for
                            // {"liveid":"7","ms":[{...},3]} the listener gets one call with topic
                            // "7", since 3 is not an object.
                            listener.onHandleMessage(msg.optString("liveid"),
                                    GsonManager.getInstance().fromJson(item.toString(), MsgItemResEntity.class));
                        }
                    }
                });
    }
}
