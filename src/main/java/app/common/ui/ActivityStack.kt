/*
 * Registers activities under their runtime class name and tracks a current activity that callers
 * set; every lookup uses that class-name key, so adding a second instance of one class replaces
 * the first.
 */
package app.common.ui

import android.app.Activity
import java.util.HashMap

object ActivityStack {

    /** The one instance, as callers that name it "instance" reach it. */
    val instance: ActivityStack get() = this

    private val activities = HashMap<String, Activity>()

    var currentActivity: Activity? = null

    private fun keyOf(activity: Activity): String =
        activity.javaClass.name


    fun add(activity: Activity) {
        activities[keyOf(activity)] = activity
    }


    /**
     * Matches by class name, not identity, so any instance of the current activity's class clears
     * it.
     */
    fun clearCurrentIfSame(activity: Activity?) {
        if (currentActivity?.javaClass?.name == activity?.javaClass?.name) {
            currentActivity = null
        }
    }


    fun remove(activity: Activity): Activity? =
        activities.remove(keyOf(activity))


    fun findByClass(clazz: Class<*>): Activity? =
        findByKey(clazz.name)


    fun findByKey(key: String): Activity? =
        activities[key]


    fun clearAll() = activities.clear()

}
