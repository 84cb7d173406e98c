/*
 * Builds rounded GradientDrawable backgrounds from color strings, which Color.parseColor must
 * accept (for example "#FF8800") or it throws IllegalArgumentException. Every method sets the
 * eight-value cornerRadii array, read as x and y radius pairs for the top-left, top-right,
 * bottom-right and bottom-left corners, in pixels. The solid and stroke variants resolve a dimen
 * through AppContext.get(), so that context must be ready before they are called.
 */
package app.common.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.base.AppContext
import com.melvabex.gscommoncomponent.R

object DrawableUtils {

    fun createGradientDrawable(startColor: String,
                               endColor: String,
                               cornerRadii: Int,
                               type: Int,
                               orientation: GradientDrawable.Orientation):
            GradientDrawable {
        val colors: IntArray = IntArray(2)
        colors[0] = Color.parseColor(startColor)
        colors[1] = Color.parseColor(endColor)
        val gradientDrawable = GradientDrawable(orientation, colors)
        // type takes GradientDrawable's gradient constants (LINEAR_GRADIENT, RADIAL_GRADIENT,
        // SWEEP_GRADIENT); the center set next, at the top-left corner, only shapes radial and
        // sweep gradients.
        gradientDrawable.gradientType = type
        gradientDrawable.setGradientCenter(0f, 0f)
        gradientDrawable.cornerRadii = floatArrayOf(cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat())
        return gradientDrawable
    }

    fun createSolidCornerDrawable(color: String, cornerRadii: Int): Drawable {
        val colors: IntArray = IntArray(2)
        // The same color at both ends makes the gradient render as one solid fill.
        colors[0] = Color.parseColor(color)
        colors[1] = Color.parseColor(color)
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        val context = AppContext.get()
        val strokeWidth = context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_0_5)
        gradientDrawable.cornerRadii = floatArrayOf(cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat(),
                cornerRadii.toFloat())
        return gradientDrawable
    }

    fun createGradientDrawableWithRadii(startColor: String,
                                        endColor: String,
                                        topCornerRadii: Int,
                                        bottomCornerRadii: Int,
                                        type: Int,
                                        orientation: GradientDrawable.Orientation):
            GradientDrawable {
        val colors: IntArray = IntArray(2)
        colors[0] = Color.parseColor(startColor)
        colors[1] = Color.parseColor(endColor)
        val gradientDrawable = GradientDrawable(orientation, colors)
        gradientDrawable.gradientType = type
        gradientDrawable.setGradientCenter(0f, 0f)
        // The first four values round the two top corners and the last four the two bottom ones,
        // so top 16 with bottom 0 gives a shape rounded only on top.
        gradientDrawable.cornerRadii = floatArrayOf(topCornerRadii.toFloat(),
                topCornerRadii.toFloat(),
                topCornerRadii.toFloat(),
                topCornerRadii.toFloat(),
                bottomCornerRadii.toFloat(),
                bottomCornerRadii.toFloat(),
                bottomCornerRadii.toFloat(),
                bottomCornerRadii.toFloat())
        return gradientDrawable
    }

    fun createStrokeDrawable(color: String, rounded: Int): Drawable {
        // No colors are set, so the drawable has no fill and draws only its outline.
        val gradientDrawable = GradientDrawable()
        val context = AppContext.get()
        // getDimensionPixelOffset truncates the resolved size to whole pixels, so a fractional
        // value can round down, even to 0.
        val strokeWidth = context.resources.getDimensionPixelOffset(R.dimen.dimens_dip_0_5)
        gradientDrawable.setStroke(strokeWidth, Color.parseColor(color))

        gradientDrawable.cornerRadii = floatArrayOf(rounded.toFloat(),
                rounded.toFloat(),
                rounded.toFloat(),
                rounded.toFloat(),
                rounded.toFloat(),
                rounded.toFloat(),
                rounded.toFloat(),
                rounded.toFloat())
        return gradientDrawable
    }
}
