/*
 * Sends two click-tracking events, turning numeric ids into strings because the event fields hold
 * text.
 */
package app.contact

import com.melvabex.gscommoncomponent.track.code.TrackChatFamilyClick
import com.melvabex.gscommoncomponent.track.code.TrackSeeButtonClick
import track.QAutoTrackManager

object TrackReporter {
    fun reportChatFamilyClick(familyId: Int) {
        QAutoTrackManager.sendTrackData2(
            TrackChatFamilyClick().apply {
                family_id = familyId.toString()
            })
    }

    fun reportSeeButtonClick(sendUid: Long, receiveUid: Long, scheme: String) {
        QAutoTrackManager.sendTrackData2(TrackSeeButtonClick().apply {
            receive_uid = receiveUid.toString()
            send_uid = sendUid.toString()
            // Inside apply the parameter shadows the event's property, so this. is needed to
            // assign the property.
            this.scheme = scheme
        })
    }
}
