package com.melvabex.gscommoncomponent.analytics

import app.base.AppContext
import com.umeng.analytics.MobclickAgent

/**
 * One analytics event, built up and sent to a [Platform]:
 * `Analytics.platform(Platform.UM).event(id).params(map).send()`.
 */
class Analytics private constructor(private val platform: Platform) {

    enum class Platform { UM }

    private var eventId: String = ""
    private var params: Map<*, *>? = null

    fun event(id: String): Analytics = apply { eventId = id }

    fun params(map: Map<*, *>?): Analytics = apply { params = map }

    /** Counts the event with its parameters (as text); an event without an id is not sent. */
    fun send() {
        if (eventId.isEmpty()) return
        when (platform) {
            Platform.UM -> MobclickAgent.onEvent(
                AppContext.getContext(), eventId,
                params.orEmpty().entries.associate { (k, v) -> k.toString() to v.toString() }
            )
        }
    }

    companion object {
        fun platform(platform: Platform): Analytics = Analytics(platform)
    }
}
