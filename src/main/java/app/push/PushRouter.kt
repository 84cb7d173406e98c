/*
 * Routes a tapped push notification's link into the app. A push-click tracking event is recorded
 * on every call. A non-null link goes straight to SGSchemeManage when ActivityStack holds an entry
 * keyed by the main activity's class name. Otherwise the main activity is launched with
 * SGPushRouterActivity stacked on top. Any exception, such as a class name Class.forName cannot
 * load, is logged under sg_push and dropped.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.common.ui.ActivityStack
import track.QAutoTrackManager
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.push.SGPushRouterActivity
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.track.code.TrackPushClickSg

object PushRouter {
    fun openNotificationLink(context: Context?, channelType: Int, linkString: String?) {
        Log.d("sg_push", "channelType:" + channelType + "---onNotification:" + linkString)
        // Tracked before the null check, so a tap with no link still counts as a click.
        trackPushClick()
        if (linkString != null) {
            try {
                // Main activity already running: hand the link to the scheme handler directly
                if (ActivityStack.instance
                        .findByKey(ARouter.getInstance().navigation(SGAppService::class.java).className) != null
                ) {
                    SGSchemeManage.instance
                        .execute(context, Uri.parse(linkString))
                } else {
                    // Otherwise start the main activity first, with the push router on top of it
                    val mainIntent = Intent(
                        context,
                        Class.forName(
                            ARouter.getInstance().navigation(SGAppService::class.java).className
                        )
                    )
                    // Starting activities from a non-Activity context such as a receiver needs
                    // NEW_TASK, and the first intent of startActivities decides the task.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val intent = Intent(context, SGPushRouterActivity::class.java)
                    intent.putExtra("link", linkString)
                    // Array order is back-stack order: the main activity lies underneath, and
                    // SGPushRouterActivity on top receives the link under the "link" extra.
                    val intentArray = arrayOf(mainIntent, intent)
                    context?.startActivities(intentArray)
                }
            } catch (e: Exception) {
                Log.e("sg_push", "link error:" + e.message)
            }
        }
    }

    private fun trackPushClick() {
        QAutoTrackManager.sendTrackData2(TrackPushClickSg())
    }
}
