/*
 * Shows a guide over an activity from a GuideBuilder's settings. show measures the target's
 * visible bounds, stacks each card below them, and adds a GuideView to the decor view; dismiss
 * removes it. The overlay field marks whether a guide is showing, and the builder's listener hears
 * both events.
 */
package com.melvabex.gscommoncomponent.guideview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A guide made by [GuideBuilder]: [show] darkens the activity's window except the target, puts the
 * cards under the target and closes on a tap; [dismiss] closes it.
 */
class GuideController internal constructor(private val builder: GuideBuilder) {

    /**
     * Non-null only while shown; a second show call returns early while a guide is up.
     */
    private var overlay: GuideView? = null

    fun show(activity: Activity) {
        val target = builder.target ?: return
        if (overlay != null || activity.isFinishing) return
        val root = activity.window.decorView as? ViewGroup ?: return
        val bounds = Rect()
        // The target's visible bounds are used unchanged, both as the hole and as the cards'
        // margins.
        target.getGlobalVisibleRect(bounds)
        val view = GuideView(activity, bounds)
        // Each card starts at the previous base plus its top offset, and its bottom offset sets
        // the next base. For example, with bounds.bottom 500, a card with offsets 20 and 100 sits
        // at 520, and the next card, with top offset 10, sits at 630.
        var top = bounds.bottom
        for (component in builder.components) {
            val card = component.createView(LayoutInflater.from(activity))
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = bounds.left
            params.topMargin = top + component.getTopOffset()
            view.addView(card, params)
            top = params.topMargin + component.getBottomOffset()
        }
        view.setOnClickListener { dismiss() }
        root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = view
        builder.listener?.onShown()
    }

    fun dismiss() {
        val view = overlay ?: return
        // Cleared before removing the view, so a repeated dismiss returns early and onDismiss is
        // heard once.
        overlay = null
        (view.parent as? ViewGroup)?.removeView(view)
        builder.listener?.onDismiss()
    }

    @SuppressLint("ViewConstructor")
    private inner class GuideView(context: Context, private val hole: Rect) : FrameLayout(context) {
        /**
         * The builder's alpha is read once, when the view is created.
         */
        private val dim = Paint().apply { color = Color.argb(builder.alpha, 0, 0, 0) }
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            // Without this, FrameLayout skips onDraw.
            setWillNotDraw(false)
            // Draws into its own software layer, so CLEAR erases only this view's dim and the
            // window shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            isClickable = true
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
            val r = RectF(hole)
            when (builder.graphStyle) {
                0 -> canvas.drawRect(r, clear)
                // The radius is half the target's larger side: a 200×100 target gets radius 100.
                1 -> canvas.drawCircle(r.centerX(), r.centerY(), maxOf(r.width(), r.height()) / 2, clear)
                else -> canvas.drawRoundRect(r, builder.highTargetCorner.toFloat(), builder.highTargetCorner.toFloat(), clear)
            }
        }
    }
}
