/*
 * Passes the pop_list of a hall pop-window API model straight into SGCheckHallPopWindowModel, with
 * no null handling in this mapper.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGCheckHallPopWindowModel
import com.melvabex.gs.repository.source.api.SGHallPopWindowModel
import io.reactivex.functions.Function

class HallPopWindowMapper : Function<SGHallPopWindowModel, SGCheckHallPopWindowModel> {
    override fun apply(it: SGHallPopWindowModel): SGCheckHallPopWindowModel {

        return SGCheckHallPopWindowModel(it.pop_list)
    }
}
