package app.common.util

import android.content.Context
import android.content.res.Configuration

object ScreenUtils2 {
    fun isPortrait(context: Context): Boolean {
        // Any orientation other than portrait, including undefined, returns false.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
