package com.melvabex.gsbase.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the activity's window for the soft keyboard: [callback] gets (shown, keyboard height)
 * each time the visible part of the window shrinks by more than a quarter of the screen or grows
 * back.
 */
class KeyboardWatcher(activity: Activity, private val callback: (Boolean, Int) -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private val root = activity.window.decorView
    private var shown = false

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val height = root.rootView.height
        val keyboard = height - visible.bottom
        val isShow = height > 0 && keyboard > height / 4
        if (isShow != shown) {
            shown = isShow
            callback(isShow, if (isShow) keyboard else 0)
        }
    }
}
