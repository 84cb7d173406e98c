/*
 * Adapts a SendCallback so that a reply whose "b" object holds a non-zero "err" reaches onFail
 * instead of onSuccess. With a null wrapped callback, every event is dropped.
 */
package com.obronix.common.core.third;

import androidx.annotation.Nullable;

import sdk.link.conn.send.callback.SendCallback;

import org.json.JSONObject;

public class ConnectionCallbackWrapper implements SendCallback {

    private final ConnectionInterface owner;
    private final SendCallback callback;

    public ConnectionCallbackWrapper(ConnectionInterface owner, SendCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, @Nullable Throwable error) {
        if (callback != null) {
            callback.onFail(code, error);
        }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        if (callback != null) {
            if (obj != null) {
                JSONObject message = obj.optJSONObject("b");
                if (message != null) {
                    // optInt yields 0 when "err" is missing, so a "b" without it counts as
                    // success. For example, {"b":{"err":5,"c":"busy"}} becomes onFail(5) with
                    // message "busy".
                    int errCode = message.optInt("err");
                    String errMsg = message.optString("c");
                    if (errCode != 0) {
                        onFail(errCode, new Throwable(errMsg != null ? errMsg : ""));
                        return;
                    }
                }
            }
            callback.onSuccess(obj);
        }
    }
}
