/*
 * A tip bar whose add button records a tracking event, then asks the repository to add the user in
 * uid as a buddy with a fixed greeting, and hides the bar once the request reports success. The
 * click handler is wired once, right after the layout is inflated. Each tap starts a new request,
 * whose subscription joins a shared container that is cleared when the view leaves the window. uid
 * is read at tap time, so it must be set before the user can tap.
 */
package com.melvabex.imbizcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.user.source.PelneFenRepository
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.rx.addTo
import app.common.util.RxSchedulersHelper
import track.QAutoTrackManager
import com.melvabex.gscommoncomponent.track.code.TrackFollowMessageClick
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.clicks
import com.melvabex.imbizcomponent.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.widget_im_follow_tip_view.view.*
import org.koin.java.KoinJavaComponent.inject

class ImFollowTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : LinearLayout(context, attrs, defStyleAttr) {

    private val pelneFenRepository by inject(PelneFenRepository::class.java)
    /**
     * Stays 0 until the caller assigns the target user; a tap before that sends 0 both to tracking
     * and to addBuddy.
     */
    var uid = 0L
    private val disposables = CompositeDisposable()


    init {
        inflate(context, R.layout.widget_im_follow_tip_view, this)
        // Must follow inflate, because tv_add_buddy exists only once the layout is inflated into
        // this view.
        setupAddBuddy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear rather than dispose keeps the container usable, so taps after the view is
        // reattached can still add new requests.
        disposables.clear()
    }

    private fun setupAddBuddy() {
        tv_add_buddy.clicks().subscribe {
            trackFollowMessageClick(PelneFenSdk.getInstance().uid.toString(), uid.toString())
            pelneFenRepository
                .addBuddy(
                    PelneFenAction.AddBuddy(
                        uid,
                        "你好呀！我已经把你添加为好友，有空一起开黑啊 ~",
                        1
                    )
                )
                .compose(RxSchedulersHelper.io())
                .subscribe({
                    // Only a true result hides the bar; a false result or an error, which the
                    // empty handler ignores, leaves it visible so the user can tap again.
                    if (it) {
                        visibility = View.GONE
                    }
                }, {})
                .addTo(disposables)
        }
    }

    fun trackFollowMessageClick(muid: String, uid: String) {
        QAutoTrackManager.sendTrackData2(TrackFollowMessageClick().apply {
            // Both ids go into one label string; for example, muid 5 and uid 9 produce a text
            // naming 5 as the follower and 9 as the followed user.
            follow_message_top_click_uid = "关注人的$muid，被关注人$uid"
            click_path = GSPathManager.instance.path
        })
    }
}
