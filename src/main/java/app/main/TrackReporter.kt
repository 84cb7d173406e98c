/*
 * Builds tracking event beans and sends them on. The startup, tab-change and push-button beans go
 * through QAutoTrackManager.sendTrackData2, while report hands any bean to TrackManager.track. As
 * a Kotlin object it holds no state, and instance simply returns this same singleton.
 */
package app.main

import com.melvabex.gscommoncomponent.track.code.TrackBasicStartup
import com.melvabex.gscommoncomponent.track.code.TrackPushButtonClick
import com.melvabex.gscommoncomponent.track.code.TrackTabChange
import track.QAutoTrackManager
import com.melvabex.gscommoncomponent.track.TrackManager

object TrackReporter {

    /** The main screen reaches the reporter as TrackReporter.instance. */
    val instance: TrackReporter get() = this

    /** A track.code bean, as the older login screens report one. */
    fun report(event: Any) = TrackManager.track(event)

    /**
     * start_type and is_first are both fixed to the string "0" on every call.
     */
    fun trackBasicStartup() {
        val trackStartup: TrackBasicStartup = TrackBasicStartup()
        trackStartup.start_type = 0.toString()
        trackStartup.is_first = 0.toString()

        QAutoTrackManager.sendTrackData2(trackStartup)
    }

    /**
     * The destination is sent as its decimal string, so 2 becomes "2".
     */
    fun trackTabChange(destination: Int) {
        val trackTabChange = TrackTabChange()
        trackTabChange.type = destination.toString()

        QAutoTrackManager.sendTrackData2(trackTabChange)
    }


    fun trackPushButtonClick(sendUid: Long?, receiveUid: Long?, ringType: Long?) {
        val trackEntry = TrackPushButtonClick()
        // A null id is sent as an empty string rather than "null", so sendUid 42 with receiveUid
        // null gives "42" and "".
        trackEntry.send_uid = sendUid?.toString() ?: ""
        trackEntry.receive_uid = receiveUid?.toString() ?: ""
        trackEntry.ring_type = ringType?.toString() ?: ""

        QAutoTrackManager.sendTrackData2(trackEntry)
    }
}
