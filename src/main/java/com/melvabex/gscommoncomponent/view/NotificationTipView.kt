/*
 * A dismissible tip bar inflated from widget_notification_tip_view. Tapping the close button hides
 * the bar and sets the shared dismissed flag. Tapping the start button reports a click for the
 * current source and opens NotificationTipDialogFragment. The view does not send the exposure
 * event itself, so callers report it through trackExposure.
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

class NotificationTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var dismissed: Boolean = false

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
     * The value is read when the start button is tapped, so it must be assigned before then for
     * the click event to carry the right source.
     */
    var source: String = ""

    init {
        LinearLayout.inflate(context, R.layout.widget_notification_tip_view, this)
        initView()
    }

    private fun initView() {

        RxView.clicks(this.findViewById<ImageView>(R.id.iv_close))
                .subscribe {
                    this.visibility = View.GONE
                    dismissed = true
                }

        RxView.clicks(this.findViewById<TextView>(R.id.tv_start))
                .subscribe {
                    trackClick(source)
                    // This assumes the view was inflated with a FragmentActivity context; with any
                    // other context the cast throws.
                    NotificationTipDialogFragment().safeShow((context as FragmentActivity).supportFragmentManager, "NotificationTipDialogFragment")
                }

    }
}
