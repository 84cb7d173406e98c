/*
 * RxJava Function that pulls the state out of a wrapped AldaTecModel response, giving null when
 * data is absent.
 */
package app.gs.mapping

import com.melvabex.gs.repository.source.api.AldaTecModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.functions.Function

class AldaTecStateMapper : Function<GSBaseResponse<AldaTecModel>, Int?> {
    override fun apply(it: GSBaseResponse<AldaTecModel>): Int? {
        return it.data?.state
    }
}
