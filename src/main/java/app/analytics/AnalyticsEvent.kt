/*
 * Holds an event name and a string parameter map. Both are filled through chained calls that
 * return the same instance, and each subclass decides how reportEvent sends them.
 */
package app.analytics

import java.util.HashMap

/**
 * 统计事件：事件名与统计参数
 */
abstract class AnalyticsEvent {

    /**
     * 统计事件名
     */
    private var eventName: String = ""

    /**
     * 统计参数
     */
    private var params: MutableMap<String, String>? = HashMap()

    fun getEventName() = eventName

    fun getParams() = params

    fun getEventId(): String = eventName

    fun withEventName(eventName: String) = apply { this.eventName = eventName }

    /**
     * Creates and stores a new map when params is null, so the pair is never dropped.
     */
    fun addParam(key: String, value: String) =
            apply { (params ?: HashMap<String, String>().also { params = it }).put(key, value) }

    fun addParams(eventParams: HashMap<String, String>) = apply {
        try {
            params?.putAll(eventParams)
        } catch (e: Exception) {
        }
    }

    abstract fun reportEvent()
}
