/*
 * Sets a resource picture on an ImageView: the object's method hands the id to the view, while the
 * extension decodes it into an RGB_565 bitmap first.
 */
package app.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

/** Sets pictures on image views. */
object ImageUtils {

    fun setImageFromResource(view: ImageView, res: Int) {
        view.setImageResource(res)
    }
}

fun ImageView.setImageFromResource(resource: Int) {
    val options = BitmapFactory.Options()
    // Two bytes per pixel with no alpha channel, so transparent parts of the picture are lost.
    options.inPreferredConfig = Bitmap.Config.RGB_565
    setImageBitmap(
            BitmapFactory.decodeResource(
                    resources,
                    resource,
                    options))
}
