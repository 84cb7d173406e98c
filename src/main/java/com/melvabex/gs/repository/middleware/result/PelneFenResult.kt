package com.melvabex.gs.repository.middleware.result

import com.melvabex.gs.repository.data.user.PelneFen
import i.d0.b.c.rx.MviResult

/**
 * Results of the couple pages' actions.
 */
sealed class PelneFenResult : MviResult {

    /** [type] 1 is a full load that also brings both users. */
    sealed class CoupleInfo : PelneFenResult() {
        object Loading : CoupleInfo()
        data class Failure(val error: Throwable) : CoupleInfo()
        data class Success(val type: Int, val data: PelneFen.CoupleV) : CoupleInfo()
    }

    sealed class CoupleHome : PelneFenResult() {
        object Loading : CoupleHome()
        data class Failure(val error: Throwable) : CoupleHome()
        data class Success(val hasCouple: Boolean, val data: PelneFen.CoupleV) : CoupleHome()
    }

    sealed class WearRing : PelneFenResult() {
        object Loading : WearRing()
        data class Failure(val error: Throwable) : WearRing()
        data class Success(val ringWearInfo: PelneFen.WornRing) : WearRing()
    }

    sealed class CoupleStatus : PelneFenResult() {
        object Loading : CoupleStatus()
        data class Failure(val error: Throwable) : CoupleStatus()
        data class Success(val hasCouple: Boolean, val data: PelneFen.CoupleV) : CoupleStatus()
    }

    sealed class SendConfession : PelneFenResult() {
        object Loading : SendConfession()
        data class Failure(val error: Throwable) : SendConfession()
        data class Success(val confession: String) : SendConfession()
    }

    sealed class BreakUp : PelneFenResult() {
        object Loading : BreakUp()
        data class Failure(val error: Throwable) : BreakUp()
        object Success : BreakUp()
    }

    sealed class GuardCount : PelneFenResult() {
        object Loading : GuardCount()
        data class Failure(val error: Throwable) : GuardCount()
        data class Success(val guardCountChangeInfo: PelneFen.GuardCount) : GuardCount()
    }
}
