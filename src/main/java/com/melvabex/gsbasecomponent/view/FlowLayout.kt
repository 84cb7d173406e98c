/*
 * Lays out visible children left to right in rows inside the padding, wrapping to a new row when
 * the next child would cross the right padding. onMeasure and onLayout run the same wrapping walk:
 * measuring sizes the view from the widest row and the summed row heights, and layout places
 * children using the width it was given. Children marked GONE take no space.
 */
package com.melvabex.gsbasecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right inside the padding and starts a new row when the next child
 * does not fit the width.
 */
open class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED width gives no limit, so every child stays on one row.
        val limit = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else maxWidth - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // Wraps only when the row already holds a child, so a child wider than the limit gets
            // a row to itself. For example, with 10 px padding each side and a width of 300, the
            // limit is 290. Three 120-px children reach x = 130 and then 250, and the third starts
            // a new row because 250 + 120 > 290.
            if (x + child.measuredWidth > limit && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            x += child.measuredWidth
            widest = maxOf(widest, x)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // The content size plus padding is resolved against the parent's spec, so an EXACTLY spec
        // overrides it.
        val width = resolveSize(widest + paddingRight, widthMeasureSpec)
        val height = resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The limit comes from the final width, which can differ from the one measured against.
        val limit = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (x + child.measuredWidth > limit && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
