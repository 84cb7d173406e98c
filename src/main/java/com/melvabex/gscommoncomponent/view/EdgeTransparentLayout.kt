/*
 * A RelativeLayout that draws each child into its own offscreen layer and then erases the top
 * strip of that layer with a gradient, so children fade out toward the top edge. init builds the
 * one shared paint, whose shader spans 20dp. onSizeChanged records the width that drawChild uses
 * for the strip. drawChild saves a layer, draws the child, erases the strip and restores the
 * layer, once for each child.
 */
package com.melvabex.gscommoncomponent.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import app.device.DensityUtil
import app.log.Logger

class EdgeTransparentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The gradient is opaque at position 0 and fully transparent at position 1. With DST_OUT, the
     * child is erased completely at the very top and kept completely at blurHeight. Halfway down,
     * at 10dp, about half of its alpha remains.
     */
    private val mGradientColors = intArrayOf(-0x1, 0x0)
    private val mGradientPosition = floatArrayOf(0f, 1f)

    private var blurHeight = 0f
    private lateinit var paint: Paint

    private var mWidth = 0
    private var mHeight = 0

    init {
        init()
    }

    private fun init() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        // DST_OUT with an opaque-to-transparent gradient fades out the top edge of the children
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        blurHeight = DensityUtil.dp2px(context, 20f).toFloat()
        paint.shader = LinearGradient(0f, 0f, 0f, blurHeight, mGradientColors, mGradientPosition, Shader.TileMode.CLAMP)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {

        var count = 0
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A separate layer for each child keeps the erase from touching what the parent or
                // earlier children have already drawn.
                count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

            } else {
                count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.MATRIX_SAVE_FLAG or Canvas.CLIP_SAVE_FLAG or Canvas.HAS_ALPHA_LAYER_SAVE_FLAG or Canvas.FULL_COLOR_LAYER_SAVE_FLAG or Canvas.CLIP_TO_LAYER_SAVE_FLAG)
            }
            super.drawChild(canvas, child, drawingTime)
            // This uses mWidth, which stays 0 until the first onSizeChanged, so nothing is erased
            // before layout.
            canvas.drawRect(0f, 0f, mWidth.toFloat(), blurHeight, paint)
            canvas.restoreToCount(canvas.save())
            canvas.restoreToCount(count)
        } catch (e: Exception) {
            // The layer is restored only when one was saved, which keeps the canvas save stack
            // balanced after a failed draw.
            if (count > 0) canvas.restoreToCount(count)
            Logger.log("EdgeTransparentLayout  -> onDraw() Canvas: trying to use a recycled bitmap: $e")
        } catch (e: Throwable) {
            if (count > 0) canvas.restoreToCount(count)
            Logger.log("EdgeTransparentLayout  -> drawChild() failed: $e")
        }

        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = width
        mHeight = height
    }
}
