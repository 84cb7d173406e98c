/*
 * Receives JPush callbacks and forwards each to the shared handlers with push type 2. Custom
 * messages go to the pass-through handler and opened notifications to the notification handler. A
 * new registration id is reported to the server through RegisterHelper once the loader holds a
 * positive channel.
 */
package com.quavatro.ikpush.platform.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.quavatro.ikpush.register.RegisterHelper;

import i.u.b.e.notification.NotificationHandler;
import i.u.b.e.passthrough.PassThroughHandler;
import i.u.b.push.jpush.JPushLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReceiver2 extends JPushMessageReceiver {

    /**
     * Returns true only for non-empty text that parses as a JSON object, so a JSON array such as
     * "[1]" or a plain word returns false.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // The message body is forwarded when it is a JSON object; otherwise the extra field is
        // sent instead, whether or not that is empty or JSON.
        PassThroughHandler.handlePassThrough(context, 2, isJson(customMessage.message) ? customMessage.message : customMessage.extra);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // Opens that carry no extras are dropped before reaching the handler.
        if (notificationMessage == null || TextUtils.isEmpty(notificationMessage.notificationExtras)) {
            return;
        }
        NotificationHandler.handleNotification(context, 2, notificationMessage.notificationExtras);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        // registeredChannel is passed as the uid argument. Until it holds a positive value,
        // registration ids are ignored rather than kept for later.
        if (JPushLoader.registeredChannel <= 0) {
            return;
        }
        RegisterHelper.register(context, JPushLoader.registeredChannel, 2, registrationId);
    }
}
