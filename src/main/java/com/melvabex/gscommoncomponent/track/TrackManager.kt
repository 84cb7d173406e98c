package com.melvabex.gscommoncomponent.track

import com.quavatro.ingkee.tracker.Trackers

/**
 * Reports a track.code bean: its @Track annotation names the event; the fields are the payload.
 */
object TrackManager {

    @JvmStatic
    fun track(event: Any) {
        Trackers.getInstance().sendTrackData(event)
    }
}
