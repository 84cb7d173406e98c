/*
 * A second tip bar that behaves like NotificationTipView but has its own layout,
 * widget_notification_tip_view2, its own button ids and its own dismissed flag. Because the flags
 * are separate, dismissing one bar does not mark the other. Closing hides the bar and sets the
 * flag. Tapping the open button reports a click for the current source and shows
 * NotificationTipDialogFragment. reportShow and reportClick only forward to trackExposure and
 * trackClick.
 */
package com.melvabex.gscommoncomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.user.rx.RxView
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.dialog.fragment.NotificationTipDialogFragment
import com.melvabex.gscommoncomponent.track.code.TrackPushNotifieClick
import com.melvabex.gscommoncomponent.track.code.TrackPushNotifieExposure
import track.QAutoTrackManager

class NotificationTipView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var dismissed: Boolean = false

        // the home page's names for the two events
        fun reportShow(source: String) = trackExposure(source)
        fun reportClick(source: String) = trackClick(source)

        fun trackExposure(source: String) {//曝光
            val trackPushNotifieExposure = TrackPushNotifieExposure()
            trackPushNotifieExposure.source = source
            QAutoTrackManager.sendTrackData2(trackPushNotifieExposure)
        }

        fun trackClick(source: String) {//点击
            val trackPushNotifieClick = TrackPushNotifieClick()
            trackPushNotifieClick.source = source
            QAutoTrackManager.sendTrackData2(trackPushNotifieClick)
        }
    }

    /**
     * The value is captured when the open button is tapped, so assign it before the bar can be
     * used.
     */
    var source: String = ""

    init {
        LinearLayout.inflate(context, R.layout.widget_notification_tip_view2, this)
        initView()
    }

    private fun initView() {

        RxView.clicks(this.findViewById<ImageView>(R.id.iv_noti_close))
            .subscribe {
                this.visibility = View.GONE
                dismissed = true
            }

        RxView.clicks(this.findViewById<TextView>(R.id.tv_open_notifiy))
            .subscribe {
                trackClick(source)
                // This needs a FragmentActivity context, because the cast throws for any other
                // context.
                NotificationTipDialogFragment().safeShow((context as FragmentActivity).supportFragmentManager, "NotificationTipDialogFragment")
            }

    }
}
