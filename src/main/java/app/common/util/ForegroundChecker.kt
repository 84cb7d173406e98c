/*
 * Finds this app's own process among the running processes by matching its name to the package
 * name. Only an importance of exactly IMPORTANCE_BACKGROUND counts as background, so other levels,
 * and a process that is not found at all, return false.
 */
package app.common.util

import android.app.ActivityManager
import android.content.Context
import android.util.Log

object ForegroundChecker {
    fun isBackground(context: Context): Boolean {
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = mActivityManager.runningAppProcesses
        for (appProcess in appProcesses) {
            if (appProcess.processName == context.packageName) {
                return if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName)
                    true
                } else {
                    Log.i("前台", appProcess.processName)
                    false
                }
            }
        }
        return false
    }
}
