package com.melvabex.gsgamewolf

import android.content.Context
import com.melvabex.gscommoncomponent.service.SGGameServiceCallBack
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The game check's answer: with a signed-in session the game goes ahead ([callBack] fires);
 * otherwise, or when the check fails, the user is told and nothing starts.
 */
class CheckGameObserver(
    private val service: SGGameServiceImpl,
    private val context: Context,
    private val gType: Int,
    private val callBack: SGGameServiceCallBack
) : SingleObserver<Boolean> {

    override fun onSuccess(allowed: Boolean) {
        if (allowed) {
            callBack.fire()
        } else {
            service.toast("请先登录")
        }
    }

    override fun onError(e: Throwable) {
        service.umError(e, "check_game_$gType")
        service.toast("网络开小差~")
    }

    override fun onSubscribe(d: Disposable) {
    }
}
