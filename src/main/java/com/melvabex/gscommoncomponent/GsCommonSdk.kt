package com.melvabex.gscommoncomponent

import com.melvabex.gscommoncomponent.track.TrackManager

/** The common component's entry for the screens: reports a track.code bean. */
object GsCommonSdk {
    val instance: GsCommonSdk get() = this

    fun onEventTrackClick(event: Any) = TrackManager.track(event)
}
