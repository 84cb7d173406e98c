package app.game.model

import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gs.repository.data.user.PelneFen

/**
 * One row of the game hall's list (its header, a game, a user of the feed) and the events the
 * game repository pushes (a room created, a game left, a task to run).
 */
abstract class GameEvent : BaseRecyclerModel {

    /** The current user's card at the top of the hall. */
    data class GameItem(
        val uid: Long,
        val avatar: String?,
        val avatarCircle: String?,
        val nick: String?,
        val gold: Float,
        val unread: Int,
        val charmLevel: PelneFen.CharmLevel?,
        val userLevel: PelneFen.UserLevel?,
        val gameId: Int = 0
    ) : GameEvent()

    /** The current user's card when it is refreshed; [money] is the coin balance. */
    data class GameItemDetail(
        val uid: Long,
        val avatar: String?,
        val avatarCircle: String?,
        val nick: String?,
        var money: Float?,
        val charmLevel: PelneFen.CharmLevel?,
        val userLevel: PelneFen.UserLevel?
    ) : GameEvent()

    /** The title row above the user feed. */
    data class GameHeader(val title: String) : GameEvent()

    /** One user of the hall's feed. */
    data class UserEntry(
        val uid: Long,
        val portrait: String?,
        val portrait_frame: String?,
        val nick: String?,
        val sign: String?,
        val game_status_desc: String?,
        val gender: Int,
        val tab: String,
        val game_status: Int,
        val dis: String,
        val active_desc: String?,
        val charm_rank: PelneFen.CharmRank?,
        val relation_tag: String?,
        val user_status: Int?,
        val button_text: String?,
        val schema: String?,
        val has_more: Boolean
    ) : GameEvent() {
        /** The feed's last user: no page follows. */
        val isLastItem: Boolean get() = !has_more
    }

    /** Stands for an empty feed. */
    object EmptyUserEntry : GameEvent()

    /** A game of the hall; [status] 1 is online. */
    data class GameTask(val gameId: Int, val name: String, val icon: String, val schema: String, var status: Int) : GameEvent()

    /** The hall's banner. */
    data class GameBanner(val items: List<Item>) : GameEvent() {
        data class Item(val image: String, val link: String?)

        data class BannerModel(val image: String, val schema: String)
    }

    /** One of the hall's shortcut entries. */
    data class GameShortcut(val title: String, val icon: String, val schema: String) : GameEvent()

    /** One reward of a task. */
    data class RewardItem(val num: Int, val icon: String, val name: String, val numText: String) : GameEvent()

    /** The hall's user card and the feed's strategies. */
    data class GameInfo(
        val uid: Long,
        val avatar: String?,
        val avatarFrameUrl: String?,
        val giftWall: String?,
        val zodiac: Float?,
        val nickName: Int,
        val location: String?,
        val sex: Int?,
        val onlineUserCount: Int?,
        val youlikeType: Int?,
        val feedStrategyType: Int?,
        val realNumSwitch: Int?,
        val matchStrategyType: Int?,
        val beginnerGuideClickable: Int = 0,
        val beginnerGuide: BeginnerGuide? = null
    ) : GameEvent()

    /** The beginner's guide entry of the hall. */
    data class BeginnerGuide(val clickable: Int, val schema: String?)

    /** The hall's entries, online count and strategies. */
    data class ListInfo(
        val onlineUserCount: Int?,
        val zodiac: Float?,
        val location: String?,
        val sex: Int?,
        val youlikeType: Int?,
        val feedStrategyType: Int?,
        val realNumSwitch: Int?,
        val matchStrategyType: Int?,
        val beginnerGuide: BeginnerGuide?,
        val topEnter: List<GameEvent>?,
        val topEvents: List<GameEvent>?
    )
}
