/*
 * Draws the dots as plain child Views, rebuilt each time the page count is set, and gives every
 * dot a fresh oval drawable in one of two colours. `bindViewPager` takes the count from the
 * pager's adapter and moves the highlight on each page change. The selected index is kept across
 * rebuilds and clamped to the new count.
 */
package com.melvabex.gsgiftcomponent.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.device.DensityUtil
import com.melvabex.gsgiftcomponent.R

/**
 * The dots under the gift pages: one dot per page, the shown page's dot in the selected colour.
 */
class GiftPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var selected = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setPageCount(count: Int) {
        removeAllViews()
        val size = DensityUtil.dp2px(context, 5f)
        for (i in 0 until count) {
            val dot = View(context)
            val params = LayoutParams(size, size)
            params.setMargins(size / 2, 0, size / 2, 0)
            addView(dot, params)
        }
        // Clamps the old selection to the new count: selected 3 with count 2 gives 1; count 0
        // gives maxOf(-1, 0) = 0, and `select` then colours no children.
        select(selected.coerceAtMost(maxOf(count - 1, 0)))
    }

    fun bindViewPager(pager: ViewPager?) {
        pager ?: return
        // The adapter's count is read only here, so a later change in page count needs another
        // `setPageCount` call.
        setPageCount(pager.adapter?.count ?: 0)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
    }

    private fun select(position: Int) {
        selected = position
        for (i in 0 until childCount) {
            // Each dot gets its own new drawable, so changing one dot's colour never touches
            // another.
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(resources.getColor(if (i == position) R.color.color_gray_b8 else R.color.color_gray_ed))
            }
        }
    }
}
