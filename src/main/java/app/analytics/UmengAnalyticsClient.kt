/*
 * Reports events to Umeng via MobclickAgent, with the event name as the id plus the parameter map;
 * nothing is sent when the map is null.
 */
package app.analytics

import com.umeng.analytics.MobclickAgent

import app.base.AppContext

class UmengAnalyticsClient private constructor() : AnalyticsEvent() {

    override fun reportEvent() {
        getParams()?.let {
            MobclickAgent.onEvent(AppContext.getContext(), this.getEventId(), it)
        }
    }

    companion object {

        fun create(): AnalyticsEvent {
            return UmengAnalyticsClient()
        }
    }
}
