/*
 * A touch listener that blocks the parent from intercepting events from press through move and
 * lets it intercept again on release.
 */
package com.melvabex.gs.family.view.manage.tab

import android.view.MotionEvent
import android.view.View

object ParentTouchListener : View.OnTouchListener {
    //视图处理逻辑拦截不让父视图滑动
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action === MotionEvent.ACTION_DOWN) {
            v!!.parent.requestDisallowInterceptTouchEvent(true)
        }
        if (event.action === MotionEvent.ACTION_MOVE) {
            v!!.parent.requestDisallowInterceptTouchEvent(true)
        }
        if (event.action === MotionEvent.ACTION_UP) {
            v!!.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event for the view's own handling, such as scrolling or
        // placing the cursor.
        return false
    }
}
