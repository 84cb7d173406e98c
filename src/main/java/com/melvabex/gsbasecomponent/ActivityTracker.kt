/*
 * Keeps ActivityStack.currentActivity set to the most recently resumed activity, and passes each
 * destroyed activity to ActivityStack.clearCurrentIfSame.
 */
package com.melvabex.gsbasecomponent

import android.app.Activity
import app.common.ui.ActivityStack
import lib.ui.kit.base.app.lifecycle.ActivityLifecycleAdapter

class ActivityTracker : ActivityLifecycleAdapter() {

    override fun onActivityResumed(activity: Activity?) {
        ActivityStack.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity?) {
        ActivityStack.clearCurrentIfSame(activity)
    }
}
