// Stand-in for the Xiaomi push SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK (host SDK, not served): the base receiver. The SDK's broadcasts
 * (a message that arrived, was clicked or passed through, a command result) are unpacked here and
 * handed to the matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_MESSAGE_TYPE = "mipush_message_type";
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final int TYPE_ARRIVED = 0;
    public static final int TYPE_CLICKED = 1;
    public static final int TYPE_PASS_THROUGH = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COMMAND.equals(intent.getAction())) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            if (command != null) {
                onReceiveRegisterResult(context, command);
            }
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_MESSAGE_TYPE, TYPE_PASS_THROUGH)) {
            case TYPE_ARRIVED:
                onNotificationMessageArrived(context, message);
                break;
            case TYPE_CLICKED:
                onNotificationMessageClicked(context, message);
                break;
            default:
                onReceivePassThroughMessage(context, message);
                break;
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
