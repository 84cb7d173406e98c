/*
 * Maps a BaseModel to its isSuccess flag as an RxJava Function returning Boolean.
 */
package app.gs.mapping

import com.obronix.common.network.api.BaseModel
import io.reactivex.functions.Function

class BaseModelSuccessFilter: Function<BaseModel, Boolean> {
    override fun apply(it: BaseModel): Boolean {
        return it.isSuccess
    }
}
