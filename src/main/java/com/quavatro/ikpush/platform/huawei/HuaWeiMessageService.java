/*
 * Receives HMS push callbacks: data messages go to PassThroughHandler, and new tokens are stored
 * and, once a channel is registered, passed to RegisterHelper, both tagged with platform code 8.
 */
package com.quavatro.ikpush.platform.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.quavatro.ikpush.register.RegisterHelper;
import i.u.b.push.huawei.HuaweiPushLoader;
import i.u.b.e.passthrough.PassThroughHandler;

public class HuaWeiMessageService extends HmsMessageService {
    public static String pushToken = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String data = remoteMessage.getData();
        // Messages without a data payload are dropped.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        PassThroughHandler.handlePassThrough(getApplicationContext(), 8, data);
    }

    @Override
    public void onNewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        pushToken = token;
        // Without a registered channel the token is only held in pushToken and no registration
        // call is made here.
        if (HuaweiPushLoader.registeredChannel > 0) {
            RegisterHelper.register(getApplicationContext(), HuaweiPushLoader.registeredChannel, 8, token);
        }
    }
}
