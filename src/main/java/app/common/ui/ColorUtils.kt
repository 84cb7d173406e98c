/*
 * Parses a color string and falls back to the given color (white by default) when parsing throws.
 */
package app.common.ui

import android.graphics.Color

object ColorUtils {
    /** @param colorString 文本模式的颜色，例如 "#000000" */
    @JvmStatic
    fun parseColorOr(colorString: String?, defaultColor: Int = Color.WHITE): Int {
        return try {
            Color.parseColor(colorString)
        } catch (e: Exception) {
            defaultColor
        }
    }
}
