package com.melvabex.gscommoncomponent.guide

import android.app.Activity
import android.graphics.Color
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

    fun showGuide(activity: Activity, target: View?, text: String?, masked: View?, listener: GuideBuilder.VisibilityListener?) {
        if (target == null || activity.isFinishing) return
        val root = activity.window.decorView as? ViewGroup ?: return
        val overlay = FrameLayout(activity)
        overlay.setBackgroundColor(Color.parseColor("#99000000"))
        overlay.isClickable = true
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
