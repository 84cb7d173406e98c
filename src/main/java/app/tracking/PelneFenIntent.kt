package app.tracking

import android.content.Context
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gs.repository.mvi.MviIntent

/**
 * What the user screens (me tab, home page, edit, settings, guard, couple) ask their view models
 * to do. Each view model maps the intents it knows to an action.
 */
sealed class PelneFenIntent : MviIntent {

    object Load : PelneFenIntent()
    object GuideSwitch : PelneFenIntent()
    object GuideFollow : PelneFenIntent()
    data class GetCode(val mobile: String) : PelneFenIntent()

    open class ProfileIntent(val userId: Long) : PelneFenIntent()
    open class ProfileNameIntent(val userId: Long) : PelneFenIntent() {
        val id: Long get() = userId
    }

    /** The user settings page loads the shown user's profile. */
    class LoadHomePageIntent(uid: Long) : ProfileIntent(uid)

    /** Deleting a buddy is the buddy request with the "remove" flag. */
    class DeleteBuddyIntent(uid: Long) : ProfileNameIntent(uid)
    data class BlacklistIntent(val userId: Long) : PelneFenIntent()
    data class UnblacklistIntent(val userId: Long) : PelneFenIntent()
    data class NotifyIntent(val gameId: String) : PelneFenIntent()
    data class GuideIntent(val guideType: String) : PelneFenIntent()
    object GoImIntent : PelneFenIntent()
    object GoGameIntent : PelneFenIntent()
    object GuideOneIntent : PelneFenIntent()
    object GuideTwoIntent : PelneFenIntent()

    /** The home page loads the user [uid]'s page and relation. */
    data class GetUserRelative(val uid: Long) : PelneFenIntent()
    /** The home page (and the couple request page, [source] 2) asks for the buddy [uid] with the greeting [content]. */
    data class AddBuddy(val uid: Long, val content: String, val source: Int = 1) : PelneFenIntent()
    /** The home page asks whether notifications are on. */
    data class CheckNotifyEnable(val context: Context) : PelneFenIntent()

    data class PageRecordIntent(val userId: Long, val refresh: Boolean) : PelneFenIntent()
    data class UserSettingIntent(
        val uid: Long,
        val page: Int = 0,
        val showLoading: Boolean = true,
        val userName: String = ""
    ) : PelneFenIntent() {
        val userId: Long get() = uid
        // A page past the first one is a load-more, not a refresh.
        val refresh: Boolean get() = page <= 0
    }

    data class GuardRecordIntent(val id: Long) : PelneFenIntent()
    data class GuardRecordPageIntent(val id: Long, val lastId: Long, val page: Boolean = false) : PelneFenIntent()
    data class GuardLoadIntent(val id: Long, val type: String, val page: Boolean = true) : PelneFenIntent()
    object GuardClearIntent : PelneFenIntent()

    object LoadUserInfoIntent : PelneFenIntent()
    object RefreshUserInfoIntent : PelneFenIntent()
    data class SaveInfoIntent(val key: String, val value: String) : PelneFenIntent()
    data class GroupCheckIntent(val groupId: Int) : PelneFenIntent()

    /** The next page of the couple's guards, from the server's cursor [page]. */
    data class LoadMore(val page: String) : PelneFenIntent()

    /** The couple requests the user received: the first page, then the page from [offset]. */
    object CoupleRequestRefresh : PelneFenIntent()
    data class CoupleRequestLoadMore(val offset: Int) : PelneFenIntent()

    /** The couple page of user [uid]: its first page, then the page after [cursor]. */
    data class LoadCouple(val uid: Long) : PelneFenIntent()
    data class LoadRingList(val uid: Long, val cursor: String) : PelneFenIntent()
    /** The couple page listens for guard-count changes. */
    object InitialLoad : PelneFenIntent()
    /** Puts on the couple's ring [ringId]. */
    data class SelectRing(val ringId: Int) : PelneFenIntent()
    /** Breaks up with the lover [uid]. */
    data class BreakUpCouple(val uid: Long) : PelneFenIntent()
    /** Confesses to [uid] with a letter: [title] and [content]. */
    data class Confession(val uid: Long, val title: String, val content: String) : PelneFenIntent()

    object LoadStart : PelneFenIntent()
    data class LoadStop(val id: String) : PelneFenIntent()
    data class StatusStart(val id: String) : PelneFenIntent()
    data class StatusStop(val id: String, val text: String) : PelneFenIntent()
    data class Flag(val value: Int) : PelneFenIntent()
    data class Detail(val userId: Long, val content: String, val type: Int) : PelneFenIntent()
    data class Event(val value: Int) : PelneFenIntent()
    object Reset : PelneFenIntent()

    /** The profile edit page changed the signed-in user ([info]) and asks for it to be saved; [message] is told on success. */
    data class SaveSuccess(val message: String, val info: PelneFenInfo?) : PelneFenIntent()
    /** The match-group page's save, the same as [SaveSuccess]. */
    data class ShowSuccess(val message: String, val info: PelneFenInfo?) : PelneFenIntent()
    /** The match-group page asks to play in group [mode] (GameMatchMode.num); adults must have passed the real-name check. */
    data class SetMatchMode(val mode: Int) : PelneFenIntent()

    /** The me tab's names: a reload is [Load]; the lover guide is asked for by [GuideFollow] and marked shown by [GuideSwitch]. */
    companion object {
        val Refresh: PelneFenIntent get() = Load
        val QueryLoverGuide: PelneFenIntent get() = GuideFollow
        val LoverGuideShown: PelneFenIntent get() = GuideSwitch

        // The home page's names: entering the room the user plays in is [NotifyIntent]; its guard
        // guide is guide "4" (asked by [GuideOneIntent], marked shown by [GoImIntent]), its follow
        // guide is guide "5" ([GuideTwoIntent], [GoGameIntent]).
        fun EnterGame(gameId: String): PelneFenIntent = NotifyIntent(gameId)
        val GetShGuideData: PelneFenIntent get() = GuideOneIntent
        val ShGuideShown: PelneFenIntent get() = GoImIntent
        val GetFollowGuideData: PelneFenIntent get() = GuideTwoIntent
        val FollowGuideShown: PelneFenIntent get() = GoGameIntent
    }
}
