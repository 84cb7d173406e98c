/*
 * Sends analytics events for family screens: each method builds one Track event object, fills its
 * fields and passes it to QAutoTrackManager.sendTrackData2. Family ids are sent as strings. The
 * page or click path is read from GSPathManager at the moment of the call, so it reflects whatever
 * path is current then.
 */
package family.config

import app.log.Logger
import track.QAutoTrackManager
import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.track.code.TrackCreateFamilyClick
import com.melvabex.gscommoncomponent.track.code.TrackFamilyHomePage
import com.melvabex.gscommoncomponent.track.code.TrackFamilyMangheClick
import com.melvabex.gscommoncomponent.track.code.TrackFamilyPage
import com.melvabex.gscommoncomponent.track.code.TrackFamilyPageJoinClick

object FamilyTracker {

    /**
     * 进入创建家族页面点击
     */
    fun trackCreateFamilyClick() {
        // This event is sent with no fields set.
        QAutoTrackManager.sendTrackData2(TrackCreateFamilyClick())
    }

    /**
     * 家族页点击加入
     */
    fun trackFamilyPageJoinClick(familyId: Long) {
        QAutoTrackManager.sendTrackData2(TrackFamilyPageJoinClick().apply {
            family_id = familyId.toString()
            page_path = GSPathManager.instance.getPath()
        })
    }
    /**
     * 家族页曝光
     */
    fun trackFamilyPage(familyId: Long,switch: String) {
        QAutoTrackManager.sendTrackData2(TrackFamilyPage().apply {
            this.family_id = familyId.toString()
            this.join_switch = switch
            this.page_path = GSPathManager.instance.getPath()
        })
    }

    /**
     * 家族主页，记录 tab
     */
    fun trackFamilyHomePage(familyId: Long, tab: String) {
        QAutoTrackManager.sendTrackData2(TrackFamilyHomePage().apply {
            this.family_id = familyId.toString()
            this.click_path = GSPathManager.instance.getPath()
            this.tab = tab
            // The tab is also passed to Logger.log with the label "tab".
            Logger.log("tab", tab)
        })


    }

    /**
     * 家族盲盒点击
     */
    fun trackFamilyMangheClick(familyId: Long) {
        QAutoTrackManager.sendTrackData2(TrackFamilyMangheClick().apply {
            // Only family_id is set here, and no page path is attached.
            this.family_id = familyId.toString()
        })

    }


}
