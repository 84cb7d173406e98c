/*
 * Ignores the family-income request and always emits the constant 1.
 */
package app.gs.mapping

import app.gift.action.FamilyRequests
import io.reactivex.functions.Function

class ConstantOneMapper : Function<FamilyRequests.GetFamilyIncome, Int> {
    override fun apply(t: FamilyRequests.GetFamilyIncome): Int {
        return 1
    }
}
