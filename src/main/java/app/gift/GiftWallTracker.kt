/*
 * Sends a tracking event for a send-gift click on the gift wall, stamped with the current click
 * path.
 */
package app.gift

import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.track.code.TrackGiftwallSendClick
import track.QAutoTrackManager

/**
 * 礼物墙埋点
 */
object GiftWallTracker {
    /**
     * 礼物墙Tab的赠送礼物点击埋点
     */
    fun trackSendClick() {
        val trackGiftwallSendClick: TrackGiftwallSendClick = TrackGiftwallSendClick()
        // The path is read when the call is made, so it reflects the page that is current at the
        // time of the tap.
        trackGiftwallSendClick.click_path = GSPathManager.getInstance().getPath()
        // 发送数据
        QAutoTrackManager.sendTrackData2(trackGiftwallSendClick)
    }
}
