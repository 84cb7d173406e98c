/*
 * Maps a sign-check model to its signed flag as an RxJava Function.
 */
package app.gs.mapping

import com.melvabex.gscommoncomponent.service.api.SignCheckModel
import io.reactivex.functions.Function

/**
 * 是否签到过滤
 */
class SignedFilter: Function<SignCheckModel, Boolean> {
    override fun apply(t: SignCheckModel): Boolean {
        return t.signed
    }
}
