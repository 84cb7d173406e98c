/*
 * Sends one broadcast message from the game over the platform connection. It serializes a
 * ConnMessageEntity that carries the broadcast type to JSON and sets its bd field to the caller's
 * body. It then registers a SEND MessageListener whose SendMessageCallback logs the result.
 */
package com.melvabex.gsgamewolf;

import com.obronix.common.baselibcomponent.utils.GsonManager;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;

import sdk.platform.conn.api.message.MsgType;
import sdk.platform.conn.request.model.MessageListener;
import app.connect.ConnFacade;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMessageTask implements Runnable {
    public final String type;
    public final String body;

    public SendMessageTask(String type, String body) {
        this.type = type;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            ConnMessageEntity entity = new ConnMessageEntity(new ConnMessageEntity.Broadcast(this.type), "", null);
            JSONObject json = new JSONObject(GsonManager.getInstance().toJson(entity));
            // body must be a JSON object string. Anything else throws JSONException, which is
            // printed, and nothing is registered or sent.
            JSONObject body = new JSONObject(this.body);
            json.put("bd", body);
            MessageListener listener = MessageListener.newBuilder(MsgType.SEND, json).listener(new SendMessageCallback(this)).build();
            ConnFacade.getInstance().registerListener(listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
