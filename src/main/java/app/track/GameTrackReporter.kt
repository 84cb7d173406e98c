/*
 * Sends analytics events for the game lobby screens. Each public report method builds one tracking
 * object, copies its arguments into that object's fields and hands it straight to
 * QAutoTrackManager.sendTrackData, keeping no state between calls. Numeric ids and positions
 * become strings before they are set. Integer game types go through gameTypeName, so every event
 * that takes a type records the same label. The calls have no required order, and none depends on
 * another.
 */
package app.track

import com.melvabex.gscommoncomponent.track.code.TrackAmongusClick
import com.melvabex.gscommoncomponent.track.code.TrackAmongusTutorialClick
import com.melvabex.gscommoncomponent.track.code.TrackAmongusTutorialExposure
import com.melvabex.gscommoncomponent.track.code.TrackBannerClick
import com.melvabex.gscommoncomponent.track.code.TrackBannerExposure
import com.melvabex.gscommoncomponent.track.code.TrackCreateGameClick
import com.melvabex.gscommoncomponent.track.code.TrackCrimmasterClick
import com.melvabex.gscommoncomponent.track.code.TrackGameClick
import com.melvabex.gscommoncomponent.track.code.TrackGamePageExposure
import com.melvabex.gscommoncomponent.track.code.TrackHomeExposure
import com.melvabex.gscommoncomponent.track.code.TrackKingkongClick
import com.melvabex.gscommoncomponent.track.code.TrackModeChooseClick
import com.melvabex.gscommoncomponent.track.code.TrackModeChooseExposure
import com.melvabex.gscommoncomponent.track.code.TrackRecommendedFamilyClick
import com.melvabex.gscommoncomponent.track.code.TrackRecommendedFamilyJoinClick
import com.melvabex.gscommoncomponent.track.code.TrackRecommendedFamilySlide
import com.melvabex.gscommoncomponent.track.code.TrackTutorialsClick
import com.melvabex.gscommoncomponent.track.code.TrackUndercoverClick
import com.melvabex.gscommoncomponent.track.code.TrackUserlistClick
import com.melvabex.gscommoncomponent.track.code.TrackUserlistSlide
import com.melvabex.gscommoncomponent.track.code.TrackWerewolfClick
import track.QAutoTrackManager

/**
 * A singleton, so callers reach every method as GameTrackReporter.reportX without making an
 * instance.
 */
object GameTrackReporter {

    /**
     * The name is stored as given in game_type, unlike the Int-based methods below that map a type
     * through gameTypeName.
     */
    fun reportGameClick(name: String) {
        val click = TrackGameClick()
        click.game_type = name
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportWerewolfClick(name: String) {
        val click = TrackWerewolfClick()
        click.game_type = name
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportUndercoverClick(name: String) {
        val click = TrackUndercoverClick()
        click.game_type = name
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportCrimmasterClick(name: String) {
        val click = TrackCrimmasterClick()
        click.game_type = name
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportAmongusClick(name: String) {
        val click = TrackAmongusClick()
        click.game_type = name
        QAutoTrackManager.sendTrackData(click)
    }

    /**
     * Sends the whole list as one event in the visit field; an empty list still sends an event.
     */
    fun reportUserlistSlide(userList: List<TrackUserlistSlide.Info>) {
        val slide = TrackUserlistSlide()
        slide.visit = userList
        QAutoTrackManager.sendTrackData(slide)
    }

    fun reportUserlistClick(
        targetId: Long,
        tag: String,
        level: String,
        visit_distance: String,
        visit_status: String
    ) {
        val click = TrackUserlistClick()
        // The Long id is sent as its decimal string, for example 1024 becomes "1024".
        click.visit_uid = targetId.toString()
        click.visit_tag = tag
        click.visit_level = level
        click.visit_distance = visit_distance
        click.visit_status = visit_status
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportKingkongClick(name: String) {
        val click = TrackKingkongClick()
        click.btn_type = name
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportModeChooseClick(mode: String) {
        val click = TrackModeChooseClick()
        click.mode = mode
        QAutoTrackManager.sendTrackData(click)
    }

    /**
     * Takes the numeric game type, so a value outside 1..5 reaches the event as an empty
     * game_type.
     */
    fun reportTutorialsClick(gameType: Int) {
        val click = TrackTutorialsClick()
        click.game_type = gameTypeName(gameType)
        QAutoTrackManager.sendTrackData(click)
    }

    /**
     * Sets no fields before sending, so the event carries whatever defaults
     * TrackAmongusTutorialClick has.
     */
    fun reportAmongusTutorialClick() {
        val click = TrackAmongusTutorialClick()
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportCreateGameClick(gameType: Int) {
        val click = TrackCreateGameClick()
        click.game_type = gameTypeName(gameType)
        QAutoTrackManager.sendTrackData(click)
    }

    /**
     * ft is the family id and i the card position; both go out as strings, and type is mapped, so
     * ft 88, i 2, type 1 give family_id "88", card_pos "2", game_type "werewolf".
     */
    fun reportRecommendedFamilyClick(ft: Long, i: Int, description: String, switch: String, type: Int) {
        val click = TrackRecommendedFamilyClick()
        click.family_id = ft.toString()
        click.card_pos = i.toString()
        click.description = description
        click.join_switch = switch
        click.game_type = gameTypeName(type)
        QAutoTrackManager.sendTrackData(click)
    }

    fun reportRecommendedFamilyJoinClick(id: Long, index: Int, description: String, type: Int) {
        val click = TrackRecommendedFamilyJoinClick()
        click.family_id = id.toString()
        click.card_pos = index.toString()
        click.description = description
        click.game_type = gameTypeName(type)
        QAutoTrackManager.sendTrackData(click)
    }

    /**
     * Same fields as reportRecommendedFamilyClick, but sent as a slide event.
     */
    fun reportRecommendedFamilySlide(id: Long, index: Int, description: String, switch: String, type: Int) {
        val slide = TrackRecommendedFamilySlide()
        slide.family_id = id.toString()
        slide.card_pos = index.toString()
        slide.description = description
        slide.join_switch = switch
        slide.game_type = gameTypeName(type)
        QAutoTrackManager.sendTrackData(slide)
    }

    fun reportBannerClick(index: Int, url: String) {
        val click = TrackBannerClick()
        click.banner_pos = index.toString()
        click.banner_url = url
        QAutoTrackManager.sendTrackData(click)
    }

    /**
     * Unlike reportBannerClick, the url may be null here; a null url is sent as an empty
     * banner_url.
     */
    fun reportBannerExposure(index: Int, url: String?) {
        val exposure = TrackBannerExposure()
        exposure.banner_pos = index.toString()
        exposure.banner_url = url ?: ""
        QAutoTrackManager.sendTrackData(exposure)
    }

    fun reportGamePageExposure(type: Int) {
        val exposure = TrackGamePageExposure()
        exposure.game_type = gameTypeName(type)
        QAutoTrackManager.sendTrackData(exposure)
    }

    /**
     * The list of entrance infos goes out unchanged in game_entrance as one event.
     */
    fun reportHomeExposure(list: List<TrackHomeExposure.Info>) {
        val exposure = TrackHomeExposure()
        exposure.game_entrance = list
        QAutoTrackManager.sendTrackData(exposure)
    }

    fun reportAmongusTutorialExposure() {
        val exposure = TrackAmongusTutorialExposure()
        QAutoTrackManager.sendTrackData(exposure)
    }

    /**
     * Maps the numeric game type to the label used in events: 1 werewolf, 2 undercover, 3
     * crimaster, 4 amongus, 5 bombcat. Any other value, such as 0 or 6, yields an empty string
     * rather than an error. It is public, so callers can get the same label outside of reporting.
     */
    fun gameTypeName(type: Int): String {
        return when (type) {
            1 -> {
                "werewolf"
            }
            2 -> {
                "undercover"
            }
            3 -> {
                "crimaster"
            }
            4 -> {
                "amongus"
            }
            5 -> {
                "bombcat"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Like the tutorial events, this sets no fields before sending.
     */
    fun reportModeChooseExposure() {
        val exposure = TrackModeChooseExposure()
        QAutoTrackManager.sendTrackData(exposure)
    }
}
