package com.melvabex.gscommoncomponent

import app.base.AppContext
import com.umeng.analytics.MobclickAgent

/** Counts a user event ([event], with an optional [label]) in the app's analytics. */
object EventTracker {
    fun track(event: String, label: String? = null) {
        if (label == null) {
            MobclickAgent.onEvent(AppContext.getContext(), event)
        } else {
            MobclickAgent.onEvent(AppContext.getContext(), event, label)
        }
    }
}
