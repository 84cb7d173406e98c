package support.core.view

import android.view.View

object ViewUtils {

    /**
     * Whether the view pads itself for the system bars; the insets are applied again at once.
     */
    @JvmStatic
    fun setFitsSystemWindows(view: View, fits: Boolean) {
        view.fitsSystemWindows = fits
        view.requestApplyInsets()
    }
}
