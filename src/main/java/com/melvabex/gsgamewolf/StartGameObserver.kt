package com.melvabex.gsgamewolf

import android.app.Activity
import android.util.Log
import com.melvabex.gs.repository.data.common.GSShareInfo
import com.melvabex.gscommoncomponent.share.GSShareUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** The share card from the server goes out to [target] (WeChat friend or timeline, QQ). */
class StartGameObserver(private val activity: Activity, private val target: Int) : SingleObserver<GSShareInfo> {

    override fun onSuccess(info: GSShareInfo) {
        GSShareUtils.share(activity, target, info.url, info.title, info.desc, info.openId, info.thumbnail, ByteArray(0))
    }

    override fun onError(e: Throwable) {
        Log.e("StartGameObserver", "Share card request failed", e)
    }

    override fun onSubscribe(d: Disposable) {
    }
}
