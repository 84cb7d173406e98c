/*
 * Turns structured push JSON into SGPushMsgEntity objects and, for im_notify messages that arrive
 * while the app is in the background, posts a system notification whose tap sends a broadcast to
 * PushReceiver carrying the link. Parsing runs on an io thread and handling on the main thread,
 * and errors are logged instead of thrown.
 */
package app.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.melvabex.gscommoncomponent.helper.ActivityHelper
import com.melvabex.gscommoncomponent.R
import app.push.SGPushManager.TAG
import com.melvabex.gscommoncomponent.receiver.PushReceiver

import androidx.core.app.NotificationCompat

import com.infra.base.android.context.GlobalContext

import app.log.Logger

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

object SGPushMsgHandler {
    /**
     * 记录结构化通知到达
     */
    fun onReceive(context: Context?, channelType: Int, msg: JSONObject?) {
        Log.d(TAG, "channelType:$channelType---onReceive:$msg")
        // A null msg is dropped by the filter, so neither callback runs, and the !! in map cannot
        // fail because of that filter.
        Observable.just(msg)
                .filter { it != null }
                .map { parseMsg(it!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<SGPushMsgEntity> {
                    override fun call(entity: SGPushMsgEntity) {
                        handlerMsg(entity)
                    }
                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable?) {
                        Logger.error(TAG, throwable?.message)
                    }
                })
    }

    /**
     * Missing fields become empty strings, or 0 for timestamp, through the opt getters; a missing
     * alert object is replaced with an empty one, so body and title also default to empty.
     */
    private fun parseMsg(jsonObject: JSONObject): SGPushMsgEntity {
        val sGPushMsgEntity = SGPushMsgEntity()
        val alertObject = jsonObject.optJSONObject("alert") ?: JSONObject()
        sGPushMsgEntity.body = alertObject.optString("body")
        sGPushMsgEntity.title = alertObject.optString("title")
        sGPushMsgEntity.push_buz_type = jsonObject.optString("busi_type")
        sGPushMsgEntity.taskid = jsonObject.optString("taskid")
        sGPushMsgEntity.timestamp = jsonObject.optLong("timestamp")
        sGPushMsgEntity.link = jsonObject.optString("link")
        sGPushMsgEntity.type = jsonObject.optString("type")
        Log.d(TAG, "parseMsg:$sGPushMsgEntity")
        return sGPushMsgEntity
    }

    /**
     * Only im_notify is handled, and only while ActivityHelper reports the app in the background;
     * in the foreground the message is dropped without a log, and any other type is logged as an
     * error.
     */
    private fun handlerMsg(msg: SGPushMsgEntity) {
        when (msg.push_buz_type) {
            "im_notify" -> {
                val ac = ActivityHelper.getInstance()
                if (ac.isBackground()) {
                    showPushNotification(msg)
                }
            }
            else ->  Logger.error(TAG, "unKnow push_buz_type")
        }
    }

    private fun showPushNotification(msg: SGPushMsgEntity?) {
        // The id is seconds since the epoch truncated to Int, so two notifications posted in the
        // same second share an id and the later one replaces the earlier.
        val notifyId = (System.currentTimeMillis() / 1000).toInt()
        val pendingIntent: PendingIntent = createIntent(Uri.parse(msg?.link))
        val notificationManager = GlobalContext.getNotificationManager()
        // This channel id is the one PushConfig.createChannel registers; on API 26 and later the
        // notification shows only if that channel exists.
        val builder = NotificationCompat.Builder(GlobalContext.getAppContext(), "sg_channel_id")
        val uriPrefix = "android.resource://"
        builder.setContentTitle(msg?.title)
                .setContentText(msg?.body)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.small_ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(GlobalContext.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(Uri.parse("$uriPrefix${GlobalContext.getAppContext().packageName}/${R.raw.push_sound}"))
        val mNotification = builder.build()
        notificationManager?.notify(notifyId, mNotification)
    }

    private fun createIntent(uri: Uri?): PendingIntent {
        val bundle = Bundle()
        val intent = Intent()
        // Kotlin's toString on a null Uri gives the text null, so the extra is never absent.
        bundle.putString("content", uri.toString())
        intent.putExtras(bundle)

        val clz = PushReceiver::class.java
        // The explicit class makes this broadcast go only to PushReceiver.
        intent.setClass(GlobalContext.getAppContext(), clz)
        // A time-based request code keeps each notification's PendingIntent distinct, because
        // extras do not make intents distinct; the PendingIntent is immutable.
        return PendingIntent.getBroadcast(GlobalContext.getAppContext(), System.currentTimeMillis().toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
