/*
 * Lays out one page of gift cells in a flow layout, with equal left and right padding.
 * setDataAndViews clears the previous cells and data, then inflates one cell per item. Each cell
 * gets a fixed size from GiftSizes, the item's selection state and the current theme. A click on a
 * cell is routed by its index back to the stored item and passed on through the select listener.
 * Later, setTheme and updateSelectStatus restyle or reselect the existing cells by position
 * without rebuilding them.
 */
package com.melvabex.gsgiftcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import com.wellara.queqiao.livewidget.gift.view.GiftCellView
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gsbasecomponent.view.FlowLayout
import com.melvabex.gsgiftcomponent.Theme
import app.device.DensityUtil
import gift.panel.GiftSelectItem
import gift.ui.GiftSizes

class GiftPageView constructor(
    context: Context, attrs: AttributeSet? = null, var type: Int
) : FlowLayout(context, attrs) {

    companion object {
        const val ROW_COUNT = 2
        const val COLUMN_COUNT = 4
        const val HORIZONTAL_PADDING_DP = 6.5
    }

    /**
     * Receives the clicked position on this page and that item's gift; while it is null, clicks do
     * nothing.
     */
    private var selectListener: ((Int, GSGift.Gift) -> Unit)? = null
    private var theme = Theme.IM_LIGHT
    /**
     * itemViews and giftDatas are filled together, so index i in each refers to the same item and
     * matches the click index.
     */
    private val itemViews = mutableListOf<GiftCellView>()
    private val giftDatas = mutableListOf<GiftSelectItem>()

    init {
        // 6.5 dp is converted to pixels and applied to the left and right sides; top and bottom
        // stay 0.
        val padding = DensityUtil.dpToPx(context, HORIZONTAL_PADDING_DP.toFloat())
        setPadding(padding, 0, padding, 0)
    }

    fun getMtype(): Int = type

    fun setDataAndViews(giftList: List<GiftSelectItem>) {
        // Clearing first keeps both lists aligned with giftList; otherwise new cells would be
        // appended after the old ones.
        release()
        giftDatas.addAll(giftList)
        val itemViewWidth = GiftSizes.getItemWidth(this.context)
        val itemViewHeight = GiftSizes.getItemHeight(this.context)
        for ((index, item) in giftList.withIndex()) {
            val giftView = GiftCellView.inflate2(this)
            giftView.setTheme(theme)
            // The boolean reflects whether the light theme is active when the cell is built.
            giftView.setData(item.giftEntity, theme == Theme.IM_LIGHT, type)
            giftView.isSelected = item.selected
            // Reuses any layout params from inflation and otherwise creates new ones, so every
            // cell ends up the same width and height.
            var params = giftView.layoutParams
            if (params == null) {
                params = ViewGroup.LayoutParams(itemViewWidth, itemViewHeight)
            } else {
                params.width = itemViewWidth
                params.height = itemViewHeight
            }
            this.addView(giftView, params)
            // index is captured per cell, so the click reports that cell's position in giftList.
            giftView.setOnClickListener { onItemClicked(index) }
            itemViews.add(giftView)
        }
    }

    fun setSelectListener(onSelectListener: (Int, GSGift.Gift) -> Unit) {
        selectListener = onSelectListener
    }

    fun setTheme(theme: Theme) {
        this.theme = theme
        // Restyles only cells already built; cells built later read the theme field.
        for (view in itemViews) {
            view.setTheme(theme)
        }
    }

    fun updateSelectStatus(giftList: List<GiftSelectItem>) {
        // A size mismatch is only logged, and the loop still syncs the overlapping positions: with
        // 8 cells and 6 items, cells 0 to 5 are updated and cells 6 and 7 keep their state.
        if (giftList.size != itemViews.size) {
            Log.w("Gift", "数据不匹配")
        }
        val rmList = giftList.map { it.selected }
        for ((i, view) in itemViews.withIndex()) {
            if (i < rmList.size && view.isSelected != rmList[i]) view.isSelected = rmList[i]
        }
    }

    private fun release() {
        removeAllViews()
        itemViews.clear()
        giftDatas.clear()
    }

    private fun onItemClicked(index: Int) {
        val item: GiftSelectItem? = giftDatas[index]
        if (item == null) return
        selectListener?.invoke(index, item.giftEntity)
    }
}
