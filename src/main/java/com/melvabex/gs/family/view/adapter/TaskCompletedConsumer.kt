/*
 * RxJava Consumer that shows a fixed task-completed toast on every Unit emission.
 */
package com.melvabex.gs.family.view.adapter

import app.common.ui.ToastUtils
import io.reactivex.rxjava3.functions.Consumer

object TaskCompletedConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
        ToastUtils.show("任务已完成")
    }
}
