package com.melvabex.gsusercomponent.view.homepage.couple.dialog

import com.base.util.log.LogUtil

import io.reactivex.functions.Consumer

/**
 * Logs each error under tag "dev". This is the RxJava 2 Consumer, not the rxjava3 one used
 * elsewhere here.
 */
internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.e("dev", e)
    }
}
