/*
 * Supplies the push SDK with its settings: a high-importance notification channel with a custom
 * sound, atom parameters and smid from AtomSdk, the vendor and socket loaders, the register URL
 * and the app name. The channel id sg_channel_id must match the one SGPushMsgHandler passes when
 * it builds notifications.
 */
package app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri

import com.obronix.common.serviceinfo.ServiceInfoManager
import com.melvabex.gscommoncomponent.R

import androidx.annotation.RequiresApi

import app.atom.core.AtomSdk as AtomManager
import com.infra.base.android.context.GlobalContext
import com.infra.push.PushManager
import i.u.b.push.PushLoader
import i.u.b.push.mi.MiPushLoader
import i.u.b.push.oppo.OppoPushLoader
import i.u.b.push.vivo.VivoPushLoader
import i.u.b.push.socket.SocketPushLoader
import i.u.b.push.huawei.HuaweiPushLoader

class PushConfig : PushManager.Config {

    /**
     * NotificationChannel exists only from API 26, hence the annotation; creating a channel whose
     * id already exists does not change that channel's sound or importance.
     */
    @RequiresApi(api = 26)
    override fun createChannel(notificationManager: NotificationManager) {
        val channelId = "sg_channel_id"
        val channelName = "狼人杀消息通知"
        val importance = NotificationManager.IMPORTANCE_HIGH

        val audioAttributes = android.media.AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

        val channel = NotificationChannel(channelId, channelName, importance).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            canShowBadge()
            setSound(Uri.parse("android.resource://${GlobalContext.getAppContext().packageName}/${R.raw.push_sound}"), audioAttributes)

        }

        notificationManager.createNotificationChannel(channel)
    }

    override fun getAtomParams(): Map<String, String> {
        return AtomManager.getInstance().atomModel.toMap()
    }

    override fun getModules(): List<PushLoader> {
        return listOf(
                MiPushLoader(),
                OppoPushLoader(),
                VivoPushLoader(),
                SocketPushLoader(),
                HuaweiPushLoader()
        )
    }

    override fun getRegisterUrl(): String {
        val url = ServiceInfoManager.getInstance().getUrl("SG_PUSH_REGISTER")
        // A null or empty URL from ServiceInfoManager falls back to the fixed test endpoint.
        if (url.isNullOrEmpty()) {
            return "https://testservice.example/api/push/register"
        }
        return url
    }

    override fun getSmid(): String {
        return AtomManager.getInstance().atomModel.smid
    }

    override fun getAppName(): String {
        return "socialgame"
    }

}
