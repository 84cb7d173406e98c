/*
 * RxJava Consumer that shows a fixed treasure-box-already-claimed toast on every Unit emission.
 */
package com.melvabex.gs.family.view.adapter

import app.common.ui.ToastUtils
import io.reactivex.rxjava3.functions.Consumer

object TreasureBoxClaimedSecondConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
        ToastUtils.show("该宝箱已经领取")
    }
}
