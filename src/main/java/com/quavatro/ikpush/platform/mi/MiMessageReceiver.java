/*
 * Handles Xiaomi push callbacks with push type 3. Clicked notifications and pass-through messages
 * hand their raw content to the shared handlers, and arrival is only logged. A successful register
 * result sends its token to the server through RegisterHelper.
 */
package com.quavatro.ikpush.platform.mi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ikpush.register.RegisterHelper;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import i.u.b.e.notification.NotificationHandler;
import i.u.b.e.passthrough.PassThroughHandler;
import i.u.b.push.mi.MiPushLoader;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "MiMessageReceiver";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // Only logs the arrival; NotificationHandler runs on click, not here.
        Log.d(TAG, "onNotificationMessageArrived: " + message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        NotificationHandler.handleNotification(context, 3, message.getContent());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The content is forwarded as is, without the JSON-object check that the JPush receiver
        // applies.
        PassThroughHandler.handlePassThrough(context, 3, message.getContent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument, or null when the argument list is null or
        // empty.
        String token = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // The token is reported only when four conditions hold: the command is the register
        // command, the result code is success, the token is non-empty and the loader's channel is
        // positive. Any other result is ignored.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                if (!TextUtils.isEmpty(token)) {
                    if (MiPushLoader.registeredChannel <= 0) {
                        return;
                    }
                    RegisterHelper.register(context, MiPushLoader.registeredChannel, 3, token);
                }
            }
        }
    }
}
