/*
 * RxJava error Consumer that logs one fixed scheme-parse-error message and ignores the Throwable's
 * details.
 */
package com.melvabex.gs.family.view.adapter

import app.log.Logger
import io.reactivex.rxjava3.functions.Consumer

object SchemeParseErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.log("Scheme解析错误")
    }
}
