/*
 * Builds and sends one analytics event per user action in the Lantaren room UI, with each method
 * following the same path. It creates a fresh event object, copies its arguments into that event's
 * fields, and hands it to QAutoTrackManager.sendTrackData2. Numeric ids and counts become decimal
 * strings, while String arguments pass through unchanged. The object holds no state, so calls may
 * come in any order. Only trackRoomView and trackTabClick also read the current path from
 * GSPathManager.
 */
package app.build

import com.melvabex.gsbasecomponent.path.GSPathManager
import track.QAutoTrackManager
import com.melvabex.gscommoncomponent.track.code.TrackVoiceModeClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenChooseGameClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGameaccountFollowClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGameaccountPhotoClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGamecardButtonClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGamecardPhotoClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGamemodelCreateClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGiftClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenGiftSendClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenMessageSendClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenMessageUserClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenMoreExitClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenPhotoMicClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenPhotoOnClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenPhotoUnderClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenTabClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenTabCreateWindows
import com.melvabex.gscommoncomponent.track.code.TrackLantarenTabCreateWindowsClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenUsercardFollowClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenUsercardGiftClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenUsercardPhotoClick
import com.melvabex.gscommoncomponent.track.code.TrackLantarenView

object LantarenTracker {

    fun trackRoomView() {
        val trackData = TrackLantarenView()
        // The path is read from the shared GSPathManager at call time, so the event records
        // whatever path is current when this method runs.
        trackData.view_path = GSPathManager.instance.getPath()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * The uid becomes click_uid as its decimal string, for example 12345L gives "12345". giftName
     * and source are copied as given.
     */
    fun trackGiftSendClick(uid: Long, giftName: String, source: String) {
        val trackData = TrackLantarenGiftSendClick()
        trackData.click_uid = uid.toString()
        trackData.gift_name = giftName
        trackData.source = source
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * This event writes click_uid, while the usercard, message and photo-under events write
     * clicked_uid, because each event type declares its own field name.
     */
    fun trackGiftClick(uid: Long) {
        val trackData = TrackLantarenGiftClick()
        trackData.click_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackMessageUserClick(uid: Long) {
        val trackData = TrackLantarenMessageUserClick()
        trackData.clicked_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * targetUid is the user being clicked and lands in clicked_uid.
     */
    fun trackPhotoUnderClick(targetUid: Long) {
        val trackData = TrackLantarenPhotoUnderClick()
        trackData.clicked_uid = targetUid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackUsercardGiftClick(uid: Long) {
        val trackData = TrackLantarenUsercardGiftClick()
        trackData.clicked_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackUsercardPhotoClick(uid: Long) {
        val trackData = TrackLantarenUsercardPhotoClick()
        trackData.clicked_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackUsercardFollowClick(targetUid: Long) {
        val trackData = TrackLantarenUsercardFollowClick()
        trackData.clicked_uid = targetUid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * No fields are set here, so the event is sent exactly as constructed.
     */
    fun trackPhotoMicClick() {
        val trackData = TrackLantarenPhotoMicClick()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * The sender's uid goes into send_uid, and the message content is copied verbatim.
     */
    fun trackMessageSendClick(uid: Long, content: String) {
        val trackData = TrackLantarenMessageSendClick()
        trackData.send_uid = uid.toString()
        trackData.content = content
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * createTime is only converted to its decimal string, with no unit change, so the event
     * carries whatever unit the caller used.
     */
    fun trackTabCreateWindows(choose: String, createTime: Long) {
        val trackData = TrackLantarenTabCreateWindows()
        trackData.choose = choose
        trackData.create_time = createTime.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * Unlike the Long-based clicked_uid methods, this one takes a String uid and passes it on
     * without conversion, so an empty string is sent as-is.
     */
    fun trackGameaccountPhotoClick(uid: String) {
        val trackData = TrackLantarenGameaccountPhotoClick()
        trackData.clicked_uid = uid
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * No fields are set, and the event is sent as constructed.
     */
    fun trackMoreExitClick() {
        val trackData = TrackLantarenMoreExitClick()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackGameaccountFollowClick(uid: String) {
        val trackData = TrackLantarenGameaccountFollowClick()
        trackData.clicked_uid = uid
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * uid fills click_uid and targetUid fills clicked_uid, so swapping the two arguments swaps the
     * fields in the sent event.
     */
    fun trackPhotoOnClick(uid: Long, targetUid: Long) {
        val trackData = TrackLantarenPhotoOnClick()
        trackData.click_uid = uid.toString()
        trackData.clicked_uid = targetUid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackGamecardButtonClick(choose: String, uid: String) {
        val trackData = TrackLantarenGamecardButtonClick()
        trackData.choose = choose
        trackData.click_uid = uid
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * hostUid and audienceAmount are converted to strings, for example 0 audience gives "0".
     * click_path is read from GSPathManager at call time, as in trackRoomView.
     */
    fun trackTabClick(number: String, hostUid: Long, audienceAmount: Int) {
        val trackData = TrackLantarenTabClick()
        trackData.number = number
        trackData.host_uid = hostUid.toString()
        trackData.audience_amount = audienceAmount.toString()
        trackData.click_path = GSPathManager.instance.getPath()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * This method sends TrackVoiceModeClick, the only event type here without the Lantaren prefix.
     */
    fun trackVoiceModeClick(choose: String) {
        val trackData = TrackVoiceModeClick()
        trackData.choose = choose
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackTabCreateWindowsClick(choose: String, model: String, types: String) {
        val trackData = TrackLantarenTabCreateWindowsClick()
        trackData.choose = choose
        trackData.model = model
        trackData.types = types
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * createUid is sent as its decimal string in create_uid, and gameTypes is copied unchanged.
     */
    fun trackGamemodelCreateClick(gameTypes: String, createUid: Long) {
        val trackData = TrackLantarenGamemodelCreateClick()
        trackData.game_types = gameTypes
        trackData.create_uid = createUid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    fun trackGamecardPhotoClick(uid: Long) {
        val trackData = TrackLantarenGamecardPhotoClick()
        trackData.clicked_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(trackData)
    }

    /**
     * The uid arrives as a String and is placed in click_uid without conversion, next to the
     * position string.
     */
    fun trackChooseGameClick(uid: String, position: String) {
        val trackData = TrackLantarenChooseGameClick()
        trackData.click_uid = uid
        trackData.position = position
        QAutoTrackManager.sendTrackData2(trackData)
    }

}
