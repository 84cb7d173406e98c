package com.obronix.common.roomcomponent.api;

import org.json.JSONObject;

/**
 * The reply to a room message sent over the long link.
 */
public interface RoomCallback {

    void onSuccess(JSONObject response);

    void onFail(int code, Throwable cause);
}
