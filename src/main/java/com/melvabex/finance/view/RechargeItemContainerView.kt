/*
 * Builds one row per price level in a vertical list and keeps exactly one row selected: a tap
 * marks the tapped row, clears every sibling, then tells the listener which level was picked.
 */
package com.melvabex.finance.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melvabex.finance.model.RechargeItemModel

/** The price levels of the recharge page, one [RechargeLevelItemView] each; a tap picks one. */
class RechargeItemContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: ((RechargeItemModel) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnItemSelectedListener(listener: (RechargeItemModel) -> Unit) {
        this.listener = listener
    }

    /**
     * Each call throws away the old rows and any selection; an empty list leaves the container
     * empty.
     */
    fun setData(levels: List<RechargeItemModel>) {
        removeAllViews()
        for (level in levels) {
            val item = RechargeLevelItemView.inflate(this)
            item.setData(level)
            item.setOnClickListener {
                // Views are compared by reference, so only the tapped row stays selected even when
                // two levels hold equal data.
                for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i) === item
                // The listener is read at tap time, so one set after setData still gets the taps.
                listener?.invoke(level)
            }
            addView(item)
        }
    }
}
