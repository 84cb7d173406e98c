/*
 * Adds a full-screen FrameLayout to the activity's decor view that dims everything except the
 * masked view's rectangle. That view is made visible while the guide shows and set to GONE when a
 * tap removes the overlay. The listener hears onShown after the overlay is added and onDismiss
 * after it is removed.
 */
package com.melvabex.gscommoncomponent.guide

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melvabex.gscommoncomponent.guideview.GuideBuilder

/**
 * Shows a guide over the whole screen that points at [target]: the screen dims, [masked] (the
 * part the user should look at, e.g. the tab bar) stays shown above it, and a tap anywhere closes
 * the guide.
 */
object GuideViewManager {

    private val dimPaint = Paint().apply { color = Color.parseColor("#99000000") }

    /**
     * Builds the full overlay rectangle plus the masked view's rectangle with the EVEN_ODD rule,
     * so the inner rectangle is left unfilled. Window locations are subtracted to get
     * overlay-local coordinates. For example, an overlay at window (0, 0) and a 1080×150 view at
     * (0, 1800) leave a hole from 0 to 1080 and 1800 to 1950.
     */
    private fun dimPath(overlay: View, masked: View?): Path {
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, overlay.width.toFloat(), overlay.height.toFloat(), Path.Direction.CW)
        // A masked view that is not shown leaves the whole screen dimmed.
        if (masked != null && masked.isShown) {
            val o = IntArray(2).also { overlay.getLocationInWindow(it) }
            val m = IntArray(2).also { masked.getLocationInWindow(it) }
            val left = (m[0] - o[0]).toFloat()
            val top = (m[1] - o[1]).toFloat()
            path.addRect(left, top, left + masked.width, top + masked.height, Path.Direction.CW)
        }
        return path
    }

    fun showGuide(activity: Activity, target: View?, text: String?, masked: View?, listener: GuideBuilder.VisibilityListener?) {
        if (target == null || activity.isFinishing) return
        val root = activity.window.decorView as? ViewGroup ?: return
        val overlay = object : FrameLayout(activity) {
            // The path is rebuilt on every draw and painted before the children, so children
            // appear above the dim.
            override fun dispatchDraw(canvas: Canvas) {
                canvas.drawPath(dimPath(this, masked), dimPaint)
                super.dispatchDraw(canvas)
            }
        }
        overlay.isClickable = true
        // Makes the overlay take every tap, so views under it are not touched.
        overlay.setOnClickListener {
            root.removeView(overlay)
            masked?.visibility = View.GONE
            listener?.onDismiss()
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        masked?.visibility = View.VISIBLE
        listener?.onShown()
    }
}
