/*
 * Reports mall and bag analytics events: each method builds one event object, fills its fields in
 * an apply block and hands it to QAutoTrackManager.sendTrackData2. The sku click, exposure and
 * wish pool events also record the current navigation path from GSPathManager. The ring events
 * instead turn their nullable ids into strings, sending an empty string for null. The object keeps
 * no state of its own, so its methods can be called in any order.
 */
package app.mall.intent

import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.track.code.TrackBagExposure
import com.melvabex.gscommoncomponent.track.code.TrackBagSkuClick
import com.melvabex.gscommoncomponent.track.code.TrackMallExposure
import com.melvabex.gscommoncomponent.track.code.TrackMallSkuClick
import com.melvabex.gscommoncomponent.track.code.TrackRingGiveUpButtonClick
import com.melvabex.gscommoncomponent.track.code.TrackRingSendButtonClick
import com.melvabex.gscommoncomponent.track.code.TrackRingUseButtonClick
import com.melvabex.gscommoncomponent.track.code.TrackWishpoolClick
import track.QAutoTrackManager

object MallTracker {
    fun trackBagSkuClick(tab: String, name: String, pos: Int) {
        QAutoTrackManager.sendTrackData2(
                TrackBagSkuClick().apply {
                    this.tab = tab
                    sku_name = name
                    // The event field is text, so an index of 3 is sent as "3".
                    sku_pos = pos.toString()
                    // Read at the moment of the call, so the event carries whatever path
                    // GSPathManager holds when the click happens.
                    click_path = GSPathManager.getInstance().path
                }
        )
    }

    fun trackMallSkuClick(tab: String, name: String, pos: Int) {
        QAutoTrackManager.sendTrackData2(
                TrackMallSkuClick().apply {
                    this.tab = tab
                    sku_name = name
                    sku_pos = pos.toString()
                    click_path = GSPathManager.getInstance().path
                }
        )
    }

    fun trackBagExposure(tab: String) {
        QAutoTrackManager.sendTrackData2(
                TrackBagExposure().apply {
                    this.tab = tab
                    click_path = GSPathManager.getInstance().path
                }
        )
    }

    fun trackMallExposure(tab: String) {
        QAutoTrackManager.sendTrackData2(
                TrackMallExposure().apply {
                    this.tab = tab
                    click_path = GSPathManager.getInstance().path
                }
        )
    }

    /**
     * Unlike the sku events, the position arrives already as a string and is passed through
     * unchanged.
     */
    fun trackWishpoolClick(poolName: String, position: String) {
        QAutoTrackManager.sendTrackData2(
                TrackWishpoolClick().apply {
                    click_path = GSPathManager.getInstance().path
                    this.pool_name = poolName
                    this.pos = position
                }
        )
    }

    fun trackRingUseButtonClick(id :Long?) {
        QAutoTrackManager.sendTrackData2(
                TrackRingUseButtonClick().apply {
                    // A ring id of 42 is sent as "42", and a null id becomes an empty string
                    // rather than skipping the event.
                    this.ring_type = id?.toString() ?: ""
                }
        )
    }

    fun trackRingGiveUpButtonClick(id :Long?) {
        QAutoTrackManager.sendTrackData2(
                TrackRingGiveUpButtonClick().apply {
                    this.ring_type = id?.toString() ?: ""
                }
        )
    }

    /**
     * Ring events carry no click path, and each of the three ids is converted on its own, so one
     * null id blanks only its own field.
     */
    fun trackRingSendButtonClick(ringType :Long?, sendUid: Long?, receiveUid: Long?) {
        QAutoTrackManager.sendTrackData2(
                TrackRingSendButtonClick().apply {
                    this.ring_type = ringType?.toString() ?: ""
                    this.send_uid = sendUid?.toString() ?: ""
                    this.receive_uid = receiveUid?.toString() ?: ""
                }
        )
    }
}
