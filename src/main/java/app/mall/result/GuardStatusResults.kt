package app.mall.result

import i.d0.b.c.rx.MviResult

/**
 * Results of guide, notification, real-name and group checks.
 */
sealed class GuardStatusResults : MviResult {

    sealed class GuideResults : GuardStatusResults() {
        /** Whether the guide of [guideType] was [shown]. */
        data class GuideDataResult(val guideType: String, val shown: Boolean) : GuideResults() {
            /** The me tab names the guide type "lover" and the flag "loverSwitch". */
            val lover: String get() = guideType
            val loverSwitch: Boolean get() = shown
        }
    }

    sealed class NotifyStateResult : GuardStatusResults() {
        data class NotifyEnabledResult(val enabled: Boolean) : NotifyStateResult()
    }

    sealed class RealNameResult : GuardStatusResults() {
        object Loading : RealNameResult()
        data class Error(val throwable: Throwable) : RealNameResult()
        data class Success(val status: Int) : RealNameResult()
    }

    sealed class GroupCheckResult : GuardStatusResults() {
        object InFlight : GroupCheckResult()
        data class Failure(val error: Throwable) : GroupCheckResult()
        data class Success(val groupCount: Int, val isGroup: Boolean) : GroupCheckResult()
    }

    /** How many elders ([Config.elder]) a family may have. */
    sealed class ZLLevelResult : GuardStatusResults() {
        object Loading : ZLLevelResult()
        data class Error(val error: Throwable) : ZLLevelResult()
        data class Success(val data: Config) : ZLLevelResult()

        data class Config(val elder: Int)
    }
}
