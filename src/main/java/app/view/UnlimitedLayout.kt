/*
 * A smooth scroller that aligns the target's start edge with the parent's start on both axes.
 */
package app.view

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * i()、j() 均固定返回 -1
 */
class UnlimitedLayout(context: Context?) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int = -1

    override fun getHorizontalSnapPreference(): Int = -1
}
