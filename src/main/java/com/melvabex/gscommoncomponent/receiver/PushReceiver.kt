package com.melvabex.gscommoncomponent.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.push.PushRouter

/**
 * A tap on a notification the app showed itself (SGPushMsgHandler): opens its link ("content")
 * as a push click. Channel 0: the app's own notification, no vendor's.
 */
class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PushRouter.openNotificationLink(context, 0, intent.getStringExtra("content"))
    }
}
