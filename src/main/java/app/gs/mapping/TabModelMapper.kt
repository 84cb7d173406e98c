/*
 * Builds SGTabModel from the tab of the request given at construction; the request passed to apply
 * is ignored.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGTabModel
import app.gift.action.FamilyRequests
import io.reactivex.functions.Function

class TabModelMapper(
    private val request: FamilyRequests.GetTabModel
) : Function<FamilyRequests.GetTabModel, SGTabModel> {

    override fun apply(t: FamilyRequests.GetTabModel): SGTabModel {
        return SGTabModel(request.tab())
    }
}
