package app.gs.common.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtils {

    /** Whether the user lets this app post notifications; no context counts as not enabled. */
    @JvmStatic
    fun isEnabled(context: Context?): Boolean = isNotificationEnabled(context)

    @JvmStatic
    fun isNotificationEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()
}
