package com.infra.push;

import android.content.Context;

import org.json.JSONObject;

/**
 * Receives what the push channels deliver: the link of a tapped notification (text) and the
 * payload of a pass-through message (JSON).
 */
public interface PushMessageListener {
    void receiveText(Context context, int channelType, String text);

    void receiveJson(Context context, int channelType, JSONObject json);
}
