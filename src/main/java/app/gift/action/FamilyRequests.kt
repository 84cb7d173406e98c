package app.gift.action

import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel
import com.melvabex.gs.repository.mvi.MviAction

/**
 * Requests of the shared service (CommonRepository): start-up checks, tabs and pop windows,
 * sharing, guides, certification, downloads of resources and web packages, recharge orders, and
 * the shared family and game lookups.
 */
sealed class FamilyRequests : MviAction {

    data class GetGameList(val page: Int, val offset: Int, val limit: Int) : FamilyRequests() {
        val pageNum: Int get() = page
    }

    /** [shareType] 2 shares a voice room; [extendParams] go to the share page as they are. */
    data class GetShareInfo(
        val shareType: Int,
        val source: String,
        val param: String,
        val extendParams: Map<String, String>
    ) : FamilyRequests() {
        /** The platform the share goes to. */
        fun platform(): String = source
    }

    /** Shares room [roomId] of owner [uid] to [targetId] ([type] 1 a friend, 2 a family), the share list's row [position]. */
    data class ShareToUser(val position: Int, val type: Int, val targetId: Long, val roomId: String, val uid: Long) : FamilyRequests()

    data class IsFamilyJoinable(
        val uid: Long,
        val roomId: String,
        val source: String,
        val gameType: Int,
        val gameMode: Int
    ) : FamilyRequests() {
        val targetId: Long get() = uid
    }

    /** A page of a game's invite list (from [pageToken], "" for the first page) for the [source] screen. */
    data class GetGameConfig(
        val pageToken: String,
        val source: Int,
        val gameType: Int?,
        val gameMode: Int?
    ) : FamilyRequests()

    /**
     * Reads ([authority] 0) or saves ([authority] 1) the flag [key]; [tipType] is passed back and
     * [tipTime] is the time saved with it.
     */
    data class AuthorityTipRequest(
        val key: String,
        val authority: Int = 0,
        val tipType: Any = 0,
        val tipTime: Long = 0L
    ) : FamilyRequests()

    object CLEAR : FamilyRequests()

    data class CancelFamilyApply(val value: Int) : FamilyRequests()

    object ChannelEvent : FamilyRequests()

    object GsEventChannel : FamilyRequests()

    object CheckFamilyPlaceholder : FamilyRequests()

    object CheckHallPopWindow : FamilyRequests()

    object CheckSessionJump : FamilyRequests()

    data class CountFamilyMembers(val value: Int) : FamilyRequests()

    data class CreateFamilyAction(
        val name: String,
        val description: String,
        val icon: String,
        val priceLow: Int,
        val priceHigh: Int
    ) : FamilyRequests()

    data class CreateFamilyCheckAction(val id: Long, val code: String, val type: Int) : FamilyRequests()

    /** Downloads the resource file [fileId] from [fileUrl] into [saveDir], checked by [fileMd5]. */
    data class DownloadFamilyFile(
        val fileId: String,
        val fileUrl: String,
        val fileMd5: String,
        val fileName: String,
        val compress: Int,
        val version: String,
        val saveDir: String = ""
    ) : FamilyRequests() {
        fun resId(): String = fileId
        fun url(): String = fileUrl
        fun md5(): String = fileMd5
        fun fileName(): String = fileName
        fun version(): String = version
        fun saveDir(): String = saveDir
    }

    object DownloadFamilyImage : FamilyRequests()

    object FamilyStatus : FamilyRequests()

    data class GetCertificationInfo(val name: String, val identity: String) : FamilyRequests()

    object GetCertificationStatus : FamilyRequests()

    object GetDonateConfig : FamilyRequests()

    object GetFamilyConfig : FamilyRequests()

    data class GetFamilyCount(val familyId: Int) : FamilyRequests()

    data class GetFamilyIncome(val time: Long) : FamilyRequests()

    object GetFamilyInfo : FamilyRequests()

    data class GetFamilyNumber(val familyId: Long) : FamilyRequests()

    object GetFamilyPoints : FamilyRequests()

    object GetFamilyScore : FamilyRequests()

    object GetFollowState : FamilyRequests()

    /** Invites the user [uid] to the room [roomId] of a game. */
    data class GetGameCommon(val uid: Long, val source: Int, val gameType: Int, val gameMode: Int, val roomId: String) : FamilyRequests()

    object GetGameHall : FamilyRequests()

    object GetGameInfo : FamilyRequests()

    object GetGameState : FamilyRequests()

    object GetPlugConfig : FamilyRequests()

    object GetSetLevelConfig : FamilyRequests()

    /** The tab at [position] of the main screen. */
    data class GetTabModel(val position: Int) : FamilyRequests() {
        fun tab(): Int = position
    }

    /** A recharge order of [gold] coins paid by [payType]. */
    data class GetWechatOrder(val gold: Int, val payType: Int) : FamilyRequests()

    data class GuideDataAction(val guideType: String) : FamilyRequests()

    data class GuideFollowAction(val guideId: String, val status: Int) : FamilyRequests()

    data class GuideSwitchAction(val guideId: String, val status: Int) : FamilyRequests()

    /** Whether the web package of [md5] is already unpacked. */
    data class IsAutoJoin(val md5: String) : FamilyRequests()

    object IsFamilyAdmin : FamilyRequests()

    object IsFamilyBlocked : FamilyRequests()

    object IsFamilyEnabled : FamilyRequests()

    object IsFamilyLocked : FamilyRequests()

    object IsFamilyMember : FamilyRequests()

    /** Loads the unpacked web package of [md5]. */
    data class IsFamilyOpen(val md5: String) : FamilyRequests()

    data class IsFamilyOwner(val userId: Long, val type: Int = 0) : FamilyRequests()

    object IsFamilyPrivate : FamilyRequests()

    object IsFamilyRejected : FamilyRequests()

    /** The user's location, when known. */
    data class IsFamilyVisible(val latitude: Double = 0.0, val longitude: Double = 0.0) : FamilyRequests()

    data class IsFamilyWaiting(val password: String) : FamilyRequests()

    data class PostFamilyAction(val gameType: Int, val gameMode: Int, val roomId: String) : FamilyRequests()

    data class SetChatDisturb(val list: List<SGHallPopWindowItemModel>?) : FamilyRequests()

    data class UpdateFamilyInfo(val password: String) : FamilyRequests()
}
