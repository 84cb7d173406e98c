/*
 * Helpers that find the Activity behind a Context, check whether it is still alive, and start
 * activities only when an intent resolves. findActivity relies on unwrapBaseContext, which peels
 * at most one wrapper layer, or two when the inner one is a TintContextWrapper. isActivityAlive
 * chains findActivity into isAliveActivity, and runIfAlive runs a callback only when that check
 * passes.
 */
package app.common.ui

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build

import androidx.appcompat.widget.TintContextWrapper

/**
 * Context相关辅助工具
 */
object ContextUtils {

    /**
     * 查找Context关联的[Activity]
     */
    @JvmStatic
    fun findActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        }
        return unwrapBaseContext(context) as? Activity
    }

    /**
     * 解开一层[ContextWrapper]，若内层是[TintContextWrapper]则再解开一层
     */
    @JvmStatic
    fun unwrapBaseContext(context: Context): Context {

        // Activities, services and contexts that are not wrappers come back unchanged; deeper
        // wrapper chains are not followed past the layers handled below.
        if (context is Activity || context is Service || context !is ContextWrapper) {
            return context
        }
        val baseContext = context.baseContext as? Activity
        return if (baseContext !== null) {
            baseContext
        } else {
            if (context.baseContext is TintContextWrapper) {
                (context.baseContext as TintContextWrapper).baseContext
            } else {
                context.baseContext
            }
        }
    }

    /**
     * Context关联的[Activity]是否存活
     */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        return if (context == null)  false else isAliveActivity(findActivity(context) )
    }


    /**
     * [Activity]当前是否存活
     */
    @JvmStatic
    fun isAliveActivity(activity: Activity?): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // From API 17 on, a destroyed activity also counts as dead; older versions can only check
        // isFinishing.
        activity != null && !activity.isFinishing && !activity.isDestroyed
    } else {
        activity != null && !activity.isFinishing
    }


    @JvmStatic
    fun startSafely(context: Context, intent: Intent) {
        // 如果Context不是Activity上下文，那么要添加[FLAG_ACTIVITY_NEW_TASK]标志
        if (context !is Activity) {
            // Starting an activity from a non-Activity context needs a new task, otherwise the
            // platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        //隐式intent合法校验
        if (intent.resolveActivity(context.packageManager) != null) {
            // Reached only when some activity resolves the intent, so an unresolvable intent is
            // dropped silently instead of throwing.
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun startForResultSafely(context: android.app.Activity, intent: Intent, requestCode: Int) {
        //隐式intent合法校验
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 根据类直接启动Activity
     */
    @JvmStatic
    fun launchActivity(context: Context, activityClass: Class<out Activity>) {
        val intent = Intent(context, activityClass)
        startSafely(context, intent)
    }

    /**
     * 当Activity存活时执行
     */
    @JvmStatic
    fun Context?.runIfAlive(action: (ctx: Context) -> Unit) {
        if (this != null && isActivityAlive(this)) {
            action(this)
        }
    }
}
