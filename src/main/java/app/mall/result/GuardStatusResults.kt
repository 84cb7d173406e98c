package app.mall.result

import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.data.common.GSShareInfo
import com.melvabex.gs.repository.data.common.SGChannel
import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import com.melvabex.gs.repository.data.common.SGGameStateConfig
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.source.api.SGHallPopWindowItemModel
import com.melvabex.gs.repository.source.api.WechatOrderModel
import com.melvabex.gs.repository.mvi.MviResult

/**
 * Results of the shared service: the user card's guard check, sharing, pop windows, guides,
 * recharge orders and the start-up checks.
 */
sealed class GuardStatusResults : MviResult {

    sealed class GuardStatus : GuardStatusResults() {
        object Loading : GuardStatus()
        data class Success(val status: GSVoice.GuardStatus) : GuardStatus()
        data class Failure(val error: Throwable) : GuardStatus()
    }

    sealed class ShareToUser : GuardStatusResults() {
        object Loading : ShareToUser()
        data class Success(val shareToUid: Long, val position: Int = 0) : ShareToUser()
        data class Failure(val error: Throwable) : ShareToUser()
    }

    sealed class Share : GuardStatusResults() {
        object Loading : Share()
        data class Success(val shareInfo: GSShareInfo) : Share()
        data class Failure(val error: Throwable) : Share()
    }

    sealed class HallPopWindowResult : GuardStatusResults() {
        object InFlight : HallPopWindowResult()
        data class Success(val list: List<SGHallPopWindowItemModel>?) : HallPopWindowResult()
        data class Failure(val error: Throwable) : HallPopWindowResult()
    }

    /** Turning youth mode on with a password (IsFamilyWaiting): [Success.data] whether it is on. */
    sealed class Verify : GuardStatusResults() {
        object Loading : Verify()
        data class Success(val data: Boolean) : Verify()
        data class Error(val error: Throwable) : Verify()
    }

    /** Turning youth mode off with the password (UpdateFamilyInfo): the server's answer. */
    sealed class Close : GuardStatusResults() {
        object Loading : Close()
        data class Success(val data: com.obronix.common.network.api.BaseModel) : Close()
        data class Error(val error: Throwable) : Close()
    }

    /** Whether youth mode is on. */
    sealed class Status : GuardStatusResults() {
        data class Success(val data: Boolean) : Status()
        data class Failure(val error: Throwable) : Status()
    }

    /** Youth mode was switched. */
    sealed class Toggle : GuardStatusResults() {
        data class Success(val data: Int) : Toggle()
        data class Failure(val error: Throwable) : Toggle()
    }

    /** The main screen's pop window (type 1 guide, 3 sign page). */
    sealed class PopWindowResult : GuardStatusResults() {
        data class Success(val data: SGHallPopWindowItemModel?) : PopWindowResult()
        data class Failure(val error: Throwable) : PopWindowResult()
    }

    sealed class GoldReChargeResult : GuardStatusResults() {
        object InFlight : GoldReChargeResult()
        data class Success(val data: WechatOrderModel, val gold: Int, val payType: Int) : GoldReChargeResult()
        data class Failure(val error: Throwable) : GoldReChargeResult()
    }

    sealed class PreferencesStateResult : GuardStatusResults() {
        object InFlight : PreferencesStateResult()
        /** [key] names the stored flag, [data] is its [value]; [buttonStr] the login button's text. */
        data class Success(val data: Any, val authority: Int, val tipType: Any, val key: String = "", val buttonStr: String = "") : PreferencesStateResult() {
            val value: Any get() = data
        }
        data class Failure(val error: Throwable) : PreferencesStateResult()
    }

    sealed class SetGuideStatusResult : GuardStatusResults() {
        data class Success(val saved: Boolean, val status: Int) : SetGuideStatusResult()
        data class Failure(val error: Throwable) : SetGuideStatusResult()
    }

    sealed class ShareToUserResult : GuardStatusResults() {
        object InFlight : ShareToUserResult()
        data class Success(val joinable: Boolean, val targetId: Long) : ShareToUserResult()
        data class Failure(val error: Throwable) : ShareToUserResult()
    }

    sealed class ShareUserListResult : GuardStatusResults() {
        object InFlight : ShareUserListResult()
        data class Success(val list: List<GSCommon>, val pageNum: Int) : ShareUserListResult()
        data class Failure(val error: Throwable) : ShareUserListResult()
    }

    sealed class GroupCheckResult : GuardStatusResults() {
        object InFlight : GroupCheckResult()
        data class Success(val count: Int, val familyId: Int) : GroupCheckResult() {
            /** The profile edit page reads the count as groupCount; any group means isGroup. */
            val groupCount: Int get() = count
            val isGroup: Boolean get() = count > 0
        }
        data class Failure(val error: Throwable) : GroupCheckResult()
    }

    sealed class GuideResults : GuardStatusResults() {
        data class GuideDataResult(val shown: Boolean, val guideId: String) : GuideResults() {
            /** The home page names the guide guideType, the me tab lover and its flag loverSwitch. */
            val guideType: String get() = guideId
            val lover: String get() = guideId
            val loverSwitch: Boolean get() = shown
        }
        data class Failure(val error: Throwable) : GuideResults()
    }

    /** The server's switch (GetGameState). */
    sealed class CheckServerResult : GuardStatusResults() {
        object InFlight : CheckServerResult()
        data class Success(val data: SGGameStateConfig) : CheckServerResult()
        data class Failure(val error: Throwable) : CheckServerResult()
    }

    /** The channel the app was shipped through (ChannelEvent). */
    sealed class ChannelResult : GuardStatusResults() {
        object InFlight : ChannelResult()
        data class Success(val data: SGChannel) : ChannelResult()
        data class Failure(val error: Throwable) : ChannelResult()
    }

    /** How long the launcher screen stays, in milliseconds (GetFamilyIncome). */
    sealed class SplashDelayResult : GuardStatusResults() {
        object InFlight : SplashDelayResult()
        data class Success(val data: Long) : SplashDelayResult()
        data class Failure(val error: Throwable) : SplashDelayResult()
    }

    /** Where the launcher screen goes on (CheckSessionJump). */
    sealed class CheckSessionResult : GuardStatusResults() {
        object InFlight : CheckSessionResult()
        data class Success(val data: SGCheckSessionJump) : CheckSessionResult()
        data class Failure(val error: Throwable) : CheckSessionResult()
    }

    sealed class NotifyStateResult : GuardStatusResults() {
        data class NotifyEnabledResult(val enabled: Boolean) : NotifyStateResult()
    }

    sealed class RealNameResult : GuardStatusResults() {
        object Loading : RealNameResult()
        data class Error(val throwable: Throwable) : RealNameResult()
        data class Success(val status: Int) : RealNameResult()
    }

    /** How many elders ([Config.elder]) a family may have. */
    sealed class ZLLevelResult : GuardStatusResults() {
        object Loading : ZLLevelResult()
        data class Error(val error: Throwable) : ZLLevelResult()
        data class Success(val data: Config) : ZLLevelResult()

        data class Config(val elder: Int)
    }

    /** The main screen's tab to select. */
    sealed class TabModelResult : GuardStatusResults() {
        object InFlight : TabModelResult()
        data class Success(val data: Int) : TabModelResult()
        data class Failure(val error: Throwable) : TabModelResult()
    }

    sealed class FamilyScoreResult : GuardStatusResults() {
        object InFlight : FamilyScoreResult()
        data class Success(val data: Int) : FamilyScoreResult()
        data class Failure(val error: Throwable) : FamilyScoreResult()
    }

    sealed class FamilyCountResult : GuardStatusResults() {
        data class Success(val data: Int) : FamilyCountResult()
        data class Failure(val error: Throwable) : FamilyCountResult()
    }

    /** The hall's pop-up windows: loaded when there are some. */
    sealed class StatusResults : GuardStatusResults() {
        data class StatusLoaded(val message: List<SGHallPopWindowItemModel>) : StatusResults()
        object StatusEmpty : StatusResults()
    }

    /** Whether a lobby shows its teaching entry. */
    sealed class AmongUsEach : GuardStatusResults() {
        data class Success(val isShow: Boolean) : AmongUsEach()
    }
}
