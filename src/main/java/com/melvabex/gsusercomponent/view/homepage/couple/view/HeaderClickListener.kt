/*
 * Handles taps on a card's avatar header. It logs a header-click event for the signed-in user and
 * the card's user, then opens that user's card through CoupleCardView's shared jump service.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.view

import android.view.View
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.track.UserTrack
import com.melvabex.track.page.TrackPageParams

class HeaderClickListener(private val coupleInfo: PelneFen.CoupleCardInfo) : View.OnClickListener {
    override fun onClick(view: View?) {
        val uid = PelneFenSdk.getInstance().uid
        UserTrack.trackHeaderClick(uid, coupleInfo.uid, TrackPageParams.get())
        CoupleCardView.jumpService.jumpToUserCard(coupleInfo.uid)
    }
}
