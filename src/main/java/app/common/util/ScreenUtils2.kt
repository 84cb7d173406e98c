package app.common.util

import android.content.Context
import android.content.res.Configuration

object ScreenUtils2 {
    /** The status bar's height in pixels (the platform's dimen), 0 where it has none. */
    fun getStatusBarHeight(context: Context): Int = app.ui.core.base.common.statusbar.StatusBarUtil.getStatusBarHeight(context)

    fun isPortrait(context: Context): Boolean {
        // Any orientation other than portrait, including undefined, returns false.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
