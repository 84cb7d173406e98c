/*
 * Handles the response for one SendMessageTask. Both outcomes are only logged and tagged with the
 * task's broadcast type; the failure code, the cause and the response JSON are not used.
 */
package com.melvabex.gsgamewolf;

import androidx.annotation.Nullable;

import app.log.Logger;
import sdk.platform.conn.request.model.ResponseCallback;

import org.json.JSONObject;

public class SendMessageCallback implements ResponseCallback {
    private final SendMessageTask task;

    public SendMessageCallback(SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int code, @Nullable Throwable cause) {
        Logger.info("ev+上行", "失败" + this.task.type, new Object[0]);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Logger.info("ev+上行成功", "成功" + this.task.type, new Object[0]);
    }
}
