/*
 * Handles vivo push callbacks with push type 10. A clicked notification hands its skip content to
 * the notification handler. A received registration id is reported through RegisterHelper once the
 * loader's channel is positive.
 */
package com.quavatro.ikpush.platform.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ikpush.register.RegisterHelper;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import i.u.b.e.notification.NotificationHandler;
import i.u.b.push.vivo.VivoPushLoader;

public class VIVOMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // Unlike onReceiveRegId, the skip content is passed on without an emptiness check.
        NotificationHandler.handleNotification(context, 10, message.getSkipContent());
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (VivoPushLoader.registeredChannel <= 0) {
            return;
        }
        RegisterHelper.register(context, VivoPushLoader.registeredChannel, 10, s);
    }
}
