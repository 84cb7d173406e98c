package family.config

import com.melvabex.gs.repository.data.family.FamilyRecommend
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.source.api.SGFamilyPlusTapsExpendConfig
import com.melvabex.gs.repository.mvi.MviIntent

/**
 * What the family screens (home, create, recommend, search, manage tabs) ask their view models to
 * do. Some view models read a field through a call (familyId()), the screens through the
 * property; both read the same value.
 */
sealed class GSFamilyIntent : MviIntent {

    // family home
    data class ApplyFamilyIntent(val fid: Long) : GSFamilyIntent()
    data class ApplyFamily2Intent(val fid: Long) : GSFamilyIntent()
    data class CreateCheckIntent(val name: String) : GSFamilyIntent()
    object CloseIntent : GSFamilyIntent()
    /** The tabs of family [fid] as the signed-in user sees them (the family manager page). */
    data class LoadIntent(val fid: Long) : GSFamilyIntent()
    object RefreshIntent : GSFamilyIntent()
    object SchemeIntent : GSFamilyIntent()

    // lists of one family
    data class LoadFamilyIntent(val familyId: Long) : GSFamilyIntent() {
        val fid: Long get() = familyId
        fun familyId(): Long = familyId
    }
    data class LoadMoreIntent(val familyId: Long, val page: Int) : GSFamilyIntent() {
        val fid: Long get() = familyId
        fun familyId(): Long = familyId
        fun page(): Int = page
    }
    object LoadingIntent : GSFamilyIntent()
    object ErrorIntent : GSFamilyIntent()
    object FamilyInfoIntent : GSFamilyIntent()

    // applications
    /** Joining family [fid] needs approval: [isOpen] 1 yes, 2 no. */
    data class SaveSettingIntent(val fid: Long, val isOpen: Int) : GSFamilyIntent() {
        val enabled: Boolean get() = isOpen == 1
    }
    /** Agree to the application of [uid] shown in row [type]. */
    data class BlindBoxIntent(val type: Int, val fid: Long, val uid: Long) : GSFamilyIntent()
    /** Refuse the application of [uid] shown in row [type]. */
    data class BlindBoxRefreshIntent(val type: Int, val fid: Long, val uid: Long) : GSFamilyIntent()

    // search
    data class LoadFirstPage(val familyId: String) : GSFamilyIntent()
    data class LoadNextPage(val familyId: String, val page: Int) : GSFamilyIntent()

    // recommend, weekly and total lists
    object LoadRecommendFirstIntent : GSFamilyIntent()
    data class LoadRecommendIntent(val familyId: Long, val initialKey: FamilyRecommend) : GSFamilyIntent()
    data class LoadMoreRecommendIntent(val familyId: Long, val page: Int, val initialKey: FamilyRecommend) : GSFamilyIntent()

    // create
    object GetFamilyConfigIntent : GSFamilyIntent()

    /** What the price dialog sends first: the price load. */
    object Init {
        val value: GSFamilyIntent get() = GetFamilyConfigIntent
    }
    /** Create screen's save: checks that [name] may be created before the price dialog. */
    data class Save(val name: String, val icon: String, val description: String) : GSFamilyIntent()
    /** The price dialog's choice: create [name] for [type] coins; [isAudit] 1: joining needs approval. */
    data class Create(
        val name: String,
        val icon: String,
        val description: String,
        val type: Int,
        val isAudit: Int
    ) : GSFamilyIntent()

    // members
    data class LoadMembersIntent(val familyId: Long, val role: Int, val initialKey: Int) : GSFamilyIntent()
    data class LoadMoreMembersIntent(val familyId: Long, val page: Int, val role: Int, val initialKey: Int) : GSFamilyIntent()
    data class RemoveMemberIntent(val roleId: Int, val familyId: Long, val memberId: Long) : GSFamilyIntent()
    object ZLLevelIntent : GSFamilyIntent()
    data class SetLevelIntent(val id: Int, val familyId: Long, val objectId: Long, val state: Level) : GSFamilyIntent()

    // donate
    object LoadLevelIntent : GSFamilyIntent()
    data class FamilyDonateIntent(val fid: Long, val tap: SGFamilyPlusTapsExpendConfig) : GSFamilyIntent()
    /** The fighting dialog's refuel bag for family [fid]. */
    data class FamilyFightingIntent(val fid: Long) : GSFamilyIntent()
    /** The page the tab is shown on (its tracking name). */
    data class MemberSearchIntent(val page: String) : GSFamilyIntent()

    // tasks
    data class RemindIntent2(val remindId: Long) : GSFamilyIntent() {
        fun remindId(): Long = remindId
    }
    data class RemindIntent(val id: Long, val type: Int) : GSFamilyIntent() {
        fun id(): Long = id
        fun type(): Int = type
    }
    data class FamilyUpgradeIntent(val upgradeId: Long) : GSFamilyIntent() {
        fun upgradeId(): Long = upgradeId
    }
    data class FamilyUpgradeInfoIntent(val upgradeId: Long) : GSFamilyIntent() {
        fun upgradeId(): Long = upgradeId
    }
    data class MemberIntent(val memberId: Long, val type: Int) : GSFamilyIntent() {
        fun memberId(): Long = memberId
        fun type(): Int = type
    }
    data class RewardBoxIntent(val fid: Long, val rewardId: Int, val type: Int) : GSFamilyIntent() {
        fun rewardId(): Long = rewardId.toLong()
        fun type(): Int = type
    }
    data class InfoIntent(val familyId: String) : GSFamilyIntent() {
        fun familyId(): String = familyId
    }

    // settings
    /** The settings of family [userId] (the settings tab's family id). */
    data class SettingIntent(val userId: Long) : GSFamilyIntent() {
        fun userId(): Long = userId
    }
    /** Saves family [familyId]'s name, badge [icon] and [notice]. */
    data class SettingsUpdateIntent(val familyId: Long, val name: String, val icon: String, val notice: String) : GSFamilyIntent() {
        fun familyId(): Long = familyId
        fun name(): String = name
        fun icon(): String = icon
        fun notice(): String = notice
    }
}
