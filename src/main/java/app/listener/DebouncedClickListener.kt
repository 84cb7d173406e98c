/*
 * Forwards a click to onThrottledClick only when more than 500 ms have passed since the last
 * forwarded click.
 */
package app.listener

import android.view.View

/**
 * 防抖点击监听
 *
 */
@Suppress("unused")
abstract class DebouncedClickListener : View.OnClickListener {

    /**
     * This companion state is shared, so a click accepted by any instance blocks every instance
     * for the interval.
     */
    private companion object {
        // 点击防抖间隔
        const val CLICK_INTERVAL_MS = 500
        // 上次点击时间
        var lastClickTime: Long = 0
    }

    override fun onClick(v: View) {
        val currentTimeStamp = System.currentTimeMillis()
        // The check is inclusive: after an accepted click at 1000, a click at 1500 is dropped and
        // one at 1501 passes.
        if(currentTimeStamp - lastClickTime <= CLICK_INTERVAL_MS) {
            return
        }
        onThrottledClick(v)
        lastClickTime = currentTimeStamp
    }

    abstract fun onThrottledClick(v: View)
}
