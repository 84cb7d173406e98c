package app.common.util

import android.widget.ImageView

/** Sets pictures on image views. */
object ImageUtils {

    fun setImageFromResource(view: ImageView, res: Int) {
        view.setImageResource(res)
    }
}
