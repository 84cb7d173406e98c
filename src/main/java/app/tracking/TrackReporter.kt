/*
 * Sends analytics events for profile pages, guard lists, game records, gift descriptions and the
 * couple wall. Each method creates a new track object, fills in its fields as strings and passes
 * it to QAutoTrackManager.sendTrackData2. The object keeps no state of its own, so calls may come
 * in any order. Long uids are turned into decimal strings, and nullable uids become empty strings.
 * Some click events also attach GSPathManager.instance.path, which is read at the moment of the
 * call.
 */
package app.tracking

import track.QAutoTrackManager
import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.track.code.TrackConfessionWindowClick
import com.melvabex.gscommoncomponent.track.code.TrackConfessionWindowView
import com.melvabex.gscommoncomponent.track.code.TrackCpProfilePictureClick
import com.melvabex.gscommoncomponent.track.code.TrackCpWallExposure
import com.melvabex.gscommoncomponent.track.code.TrackCpwallConfessionClick
import com.melvabex.gscommoncomponent.track.code.TrackCpwallGuardClick
import com.melvabex.gscommoncomponent.track.code.TrackCpwallUserClick
import com.melvabex.gscommoncomponent.track.code.TrackCpwallView
import com.melvabex.gscommoncomponent.track.code.TrackShowRequestClick
import com.melvabex.gscommoncomponent.track.code.TrackGamerecordClick
import com.melvabex.gscommoncomponent.track.code.TrackGamerecordVisit
import com.melvabex.gscommoncomponent.track.code.TrackGiftsendDescriptionUseravatarClick
import com.melvabex.gscommoncomponent.track.code.TrackGiftsendDescriptionView
import com.melvabex.gscommoncomponent.track.code.TrackGuardAvatarClick
import com.melvabex.gscommoncomponent.track.code.TrackGuardFollowClick
import com.melvabex.gscommoncomponent.track.code.TrackGuardSendgiftClick
import com.melvabex.gscommoncomponent.track.code.TrackGuardView
import com.melvabex.gscommoncomponent.track.code.TrackMeFamilyClick
import com.melvabex.gscommoncomponent.track.code.TrackMoreButtonClick
import com.melvabex.gscommoncomponent.track.code.TrackProfileFollowClick
import com.melvabex.gscommoncomponent.track.code.TrackProfileFollowsendClick
import com.melvabex.gscommoncomponent.track.code.TrackProfileGiftClick
import com.melvabex.gscommoncomponent.track.code.TrackProfileMessageClick
import com.melvabex.gscommoncomponent.track.code.TrackProfileView

object TrackReporter {
    /**
     * The content parameter is stored in the uid field of the event, and the current navigation
     * path is added as click_path.
     */
    fun reportProfileGiftClick(content: String) {
        val track = TrackProfileGiftClick()
        track.profile_gift_click_user_uid = content
        // The path is read when the report is made, so it reflects the navigation state at the
        // time of the click, not at the time the screen was opened.
        track.click_path = GSPathManager.instance.path
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击私信
     * @param uid 被点击人uid
     */
    fun reportProfileMessageClick(uid: String) {
        val track = TrackProfileMessageClick()
        track.profile_message_click_user_uid = uid
        track.click_path = GSPathManager.instance.path
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 个人窗访问数据上报
     * @param uid 被访问者id
     */
    fun reportProfileView(uid: String) {
        val track = TrackProfileView()
        track.profile_view_user_uid = uid
        // Unlike the click reports, the view event carries no click_path, only the visited uid.
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击礼物描述中的用户头像
     */
    fun reportGiftDescriptionAvatarClick(uid: Long) {
        val track = TrackGiftsendDescriptionUseravatarClick()
        // The Long uid is sent as its decimal string, for example 10086 becomes "10086".
        track.useravatar_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击守护的头像
     * @param uid 被点击者的id
     */
    fun reportGuardAvatarClick(uid: Long) {
        val track = TrackGuardAvatarClick()
        track.useravatar_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 资料页点击关注
     */
    fun reportProfileFollowClick(uid: Long) {
        val track = TrackProfileFollowClick()
        // The follow click records both the target uid and the current click_path.
        track.follow_uid = uid.toString()
        track.click_path = GSPathManager.instance.path
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击战绩列表中的用户头像
     */
    fun reportGamerecordClick(uid: Long) {
        val track = TrackGamerecordClick()
        track.record_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 查看战绩页
     */
    fun reportGamerecordVisit(uid: Long) {
        val track = TrackGamerecordVisit()
        track.gamerecord_user_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 打开礼物描述弹窗
     * （无需参数）
     */
    fun reportGiftDescriptionView() {
        // No fields are set, so the event identifies itself only by its type.
        val track = TrackGiftsendDescriptionView()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 守护列表中 点击 关注 的按钮的上报
     */
    fun reportGuardFollowClick() {
        val track = TrackGuardFollowClick()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击赠送礼物的按钮
     */
    fun reportGuardSendGiftClick() {
        val track = TrackGuardSendgiftClick()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击更多
     */
    fun reportMoreButtonClick() {
        val track = TrackMoreButtonClick()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 点击家族
     */
    fun reportMeFamilyClick() {
        val track = TrackMeFamilyClick()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * 用户资料页 发起私聊 点击上报
     */
    fun reportProfileFollowSendClick(content: String, uid: String) {
        val track = TrackProfileFollowsendClick()
        // The parameter order is content first and then uid, while the fields are filled uid
        // first. Callers must pass the message text before the uid.
        track.profile_followsend_click_user_uid = uid
        track.profile_followsend_message = content
        track.click_path = GSPathManager.instance.path
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-点击守护按钮的事件回调
     * @param uid 对方uid
     */
    fun reportCpwallGuardClick(uid: Long) {
        val track = TrackCpwallGuardClick()
        // The Cpwall guard and confession clicks store the uid in user_uid, whereas the Cpwall
        // user click below uses useravatar_uid.
        track.user_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-打开守护护弹窗
     */
    fun reportGuardView() {
        val track = TrackGuardView()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-点击打开用户个人窗
     * @param uid 对方uid
     */
    fun reportCpwallUserClick(uid: Long) {
        val track = TrackCpwallUserClick()
        track.useravatar_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * The couple request page: a request tapped
     * @param uid the one who sent it
     */
    fun reportShowRequestClick(uid: Long) {
        val track = TrackShowRequestClick()
        // The requester's uid is sent as a decimal string in the track's uid field.
        track.uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-打开CP墙
     */
    fun reportCpwallView() {
        val track = TrackCpwallView()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-点击表白按钮的事件回调
     * @param uid 对方uid
     */
    fun reportCpwallConfessionClick(uid: Long) {
        val track = TrackCpwallConfessionClick()
        track.user_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-打开CP墙时曝光的双方cp uid
     *
     * @param loverOneUid 情侣a
     * @param loverTwoUid 情侣b
     */
    fun reportCpWallExposure(loverOneUid: Long?, loverTwoUid: Long?) {
        val track = TrackCpWallExposure()
        // A null uid is sent as an empty string instead of being left out. For example, null and
        // 42 give lover_one_uid "" and lover_two_uid "42".
        track.lover_one_uid = loverOneUid?.toString() ?: ""
        track.lover_two_uid = loverTwoUid?.toString() ?: ""
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-打开表白弹窗的事件回调
     */
    fun reportConfessionWindowView() {
        val track = TrackConfessionWindowView()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-点击表白弹窗中按钮的事件回调
     */
    fun reportConfessionWindowClick(choose: String, uid: Long) {
        val track = TrackConfessionWindowClick()
        // The choose value is forwarded unchanged next to the target uid.
        track.choose = choose
        track.user_uid = uid.toString()
        QAutoTrackManager.sendTrackData2(track)
    }

    /**
     * CP墙-打开CP大图的事件回调
     */
    fun reportProfileView(cpUidOne: Long?, cpUidTwo: Long?) = reportCpProfilePictureClick(cpUidOne, cpUidTwo)

    /**
     * This is also reached through the two-argument reportProfileView overload. That overload is
     * kept apart from the one-argument String version by its parameter types. Null uids are sent
     * as empty strings, as in the exposure report.
     */
    fun reportCpProfilePictureClick(cpUidOne: Long?, cpUidTwo: Long?) {
        val track = TrackCpProfilePictureClick()
        track.cp_uid_one = cpUidOne?.toString() ?: ""
        track.cp_uid_two = cpUidTwo?.toString() ?: ""
        QAutoTrackManager.sendTrackData2(track)
    }
}
