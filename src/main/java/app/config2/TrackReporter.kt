/*
 * Stateless helpers that each build one tracking record type, copy the caller's strings into its
 * fields and pass it to QAutoTrackManager.sendTrackData2. No state is kept between calls, so they
 * may be called in any order.
 */
package app.config2

import com.melvabex.gscommoncomponent.track.code.TrackIdCheckClick
import com.melvabex.gscommoncomponent.track.code.TrackIdCheckExposure
import com.melvabex.gscommoncomponent.track.code.TrackLogurl
import com.melvabex.gscommoncomponent.track.code.TrackYinsiClick
import com.melvabex.gscommoncomponent.track.code.TrackYinsiExposure

import track.QAutoTrackManager

object TrackReporter {

    /**
     * The record is sent as constructed, with no fields set here.
     */
    fun reportYinsiExposure() {
        QAutoTrackManager.sendTrackData2(TrackYinsiExposure())
    }

    /**
     * The URL is stored unchanged in url_addr.
     */
    fun reportLogUrl(url: String) {
        QAutoTrackManager.sendTrackData2(TrackLogurl().apply {
            url_addr = url
        })
    }

    fun reportYinsiClick(type: String) {
        QAutoTrackManager.sendTrackData2(TrackYinsiClick().apply {
            this.type = type
        })
    }

    fun reportIdCheckExposure(source: String) {
        QAutoTrackManager.sendTrackData2(TrackIdCheckExposure().apply {
            this.source = source
        })
    }

    /**
     * Both fields are set inside apply, before the record reaches the manager.
     */
    fun reportIdCheckClick(source: String, choose: String) {
        QAutoTrackManager.sendTrackData2(TrackIdCheckClick().apply {
            this.source = source
            this.choose = choose
        })
    }
}
