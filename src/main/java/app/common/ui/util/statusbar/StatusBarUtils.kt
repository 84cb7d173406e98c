package app.common.ui.util.statusbar

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Status bar helpers of the screens.
 */
object StatusBarUtils {

    /**
     * Lets the content draw under a transparent status bar; [darkText] asks for dark icons and
     * text, for light pages.
     */
    @JvmStatic
    fun setStatusBarTransparent(window: Window, darkText: Boolean) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (darkText) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    /** Dark ([darkText]) or light icons and text on the status bar; the layout stays as it is. */
    @JvmStatic
    fun setStatusBarMode(window: Window, darkText: Boolean) {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (darkText) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** [setStatusBar] under the name the profile-completion screen calls. */
    @JvmStatic
    fun setStatusBarMode(window: Window, darkText: Boolean, transparent: Boolean) = setStatusBar(window, darkText, transparent)

    /**
     * The status bar of a screen: transparent with the content under it when [transparent],
     * otherwise only the icon colour; [darkText] as in [setStatusBarMode].
     */
    @JvmStatic
    fun setStatusBar(window: Window, darkText: Boolean, transparent: Boolean) {
        if (transparent) setStatusBarTransparent(window, darkText) else setStatusBarMode(window, darkText)
    }

    /** The recharge screen's name for [setStatusBar]. */
    fun applyStatusBarStyle(window: Window, darkText: Boolean, transparent: Boolean) = setStatusBar(window, darkText, transparent)
}
