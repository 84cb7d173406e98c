/*
 * Passes an event only when the task status is 1. Status 0 shows a "coming soon" toast and returns
 * false, and any other value returns false silently.
 */
package com.melvabex.sggamecomponent.view.adapter

import app.game.model.GameEvent
import app.common.ui.ToastUtils
import io.reactivex.functions.Predicate

class OnlineStatusCheck(private val task: GameEvent.GameTask) : Predicate<Unit> {
    override fun test(t: Unit): Boolean {
        if (task.status == 0) {
            ToastUtils.show("即将上线，敬请期待")
        }
        return task.status == 1
    }
}
