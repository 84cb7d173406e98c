package com.melvabex.base.util.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Status bar look of a screen: its colour, whether the content draws under it (immersive) and
 * whether its icons are dark (for light pages).
 */
object StatusBarHelper {

    @JvmStatic
    fun setStatusBar(window: Window, darkIcons: Boolean) = setStatusBar(window, darkIcons, true)

    /**
     * immersive: transparent bar with the content laid out beneath it.
     */
    @JvmStatic
    fun setStatusBar(window: Window, darkIcons: Boolean, immersive: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = window.decorView.systemUiVisibility
        if (immersive) {
            window.statusBarColor = Color.TRANSPARENT
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView.systemUiVisibility = withDarkIcons(flags, darkIcons)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, darkIcons: Boolean) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        window.decorView.systemUiVisibility = withDarkIcons(window.decorView.systemUiVisibility, darkIcons)
    }

    private fun withDarkIcons(flags: Int, darkIcons: Boolean): Int =
        if (darkIcons) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}
