// Stand-in for the maker's event-bus SDK (com.eventsdk, not served by any registry): only the calls the app makes.
package com.eventsdk.bus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * STAND-IN: registers a screen with the app's EventBus when it has @Subscribe methods, and takes
 * it off again.
 */
object BusRegistry {

    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber) && subscriber.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }
}
