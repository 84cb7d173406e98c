/*
 * Splits a flat gift list into pages of eight for a ViewPager, keeps one cached GiftPageView per
 * page index, and tracks a single selected gift by page and offset. setData rebuilds the pages,
 * marks the item at currentPosition * 8 + indexInPage as selected, reports it and notifies the
 * pager. Each view's select callback records the new selection and goes through onGiftItemSelect,
 * which recomputes every selection flag and pushes the result to the cached views. updateTheme
 * restyles all cached views.
 */
package com.melvabex.gsgiftcomponent.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.log.Logger
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gsgiftcomponent.Theme
import gift.panel.GiftSelectItem as GiftModel
import com.melvabex.gsgiftcomponent.view.GiftPageView
import kotlin.math.min

class GiftPagerAdapter : PagerAdapter {
    private var theme: Theme
    /**
     * Receives the adapter's type and the chosen gift, from both setData and onGiftItemSelect.
     */
    private var giftSelectedListener: (Int, GSGift.Gift) -> Unit
    private var pageDataList: MutableList<List<GiftModel>> = mutableListOf()
    /**
     * Index matches page position; the cache only grows, since destroyItem detaches views without
     * removing them.
     */
    private val views = mutableListOf<GiftPageView>()
    private var type: Int

    // 选中item的向所属page和偏移值
    var currentPosition =
        0
    var indexInPage = 0
    var giftEntity: GSGift.Gift? = null

    constructor(theme: Theme, giftSelectedListener: (Int, GSGift.Gift) -> Unit, type: Int){
        this.theme = theme
        this.giftSelectedListener = giftSelectedListener
        this.type = type
    }

    override fun getCount(): Int {
        return pageDataList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Fills any gap so views[position] exists; for example, position 3 with one cached view
        // adds views at indexes 1, 2 and 3.
        while (position !in views.indices) {
            views.add(GiftPageView(container.context,type = type))
        }
        val view = views[position]
        if (view != null) {
            view.setTheme(theme)
            view.setDataAndViews(pageDataList[position])
            // The closure captures this call's position and replaces any listener set earlier on
            // the same reused view.
            view.setSelectListener { indexInPage, giftEntity ->
                currentPosition = position
                this.indexInPage = indexInPage
                this.giftEntity = giftEntity
                onGiftItemSelect(view.type,position, indexInPage, giftEntity)
            }
            container.addView(view)
            Logger.log("lxx", "instantiateItem, position = $position")
        }
        return view
    }

    // pages of mode 1 are recreated on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy and re-instantiate the page, which rebinds it from
        // pageDataList.
        return if ((`object` as GiftPageView).getMtype() == 1) {
            POSITION_NONE
        } else {
            POSITION_UNCHANGED
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        Logger.log("lxx", "destroyItem, position = $position")
        if (obj is GiftPageView) {
            container.removeView(obj)
        } else {
            super.destroyItem(container, position, obj)
        }
    }

    fun setData(dataList: List<GSGift.Gift>) {
        pageDataList.clear()
        // Empty input leaves no pages and returns before the listener or notifyDataSetChanged
        // runs.
        if (dataList.isEmpty()) return
        // Matched against the index in the whole list, derived from the selected page and its
        // offset.
        val selectedIndex = currentPosition * 8 + indexInPage
        // With currentPosition 2 and indexInPage 3, selectedIndex is 19, so the twentieth gift
        // starts selected.
        val items = dataList.mapIndexed { index, giftEntity ->
            GiftModel(giftEntity, index == selectedIndex)
        }
        // 8 gifts per page
        for (i in items.indices step 8) {
            // With 19 gifts this adds ranges [0,8), [8,16) and [16,19), as subList views of items.
            pageDataList.add(
                items.subList(
                    i,
                    min(items.size, i + 8)
                )
            )
        }
        // Reports the preselected gift only when selectedIndex falls inside the new list.
        if (selectedIndex < dataList.size) {
            giftSelectedListener(type, dataList[selectedIndex])
        }
        notifyDataSetChanged()
    }

    /**
     * Views created later receive the stored theme in instantiateItem.
     */
    fun updateTheme(theme: Theme) {
        this.theme = theme
        views.forEach {
            it.setTheme(theme)
        }
    }

    fun onGiftItemSelect(type: Int, pageIndex: Int, indexInPage: Int, giftSelected: GSGift.Gift) {
        refreshDataAndUi(pageIndex, indexInPage)
        giftSelectedListener(type, giftSelected)
    }

    private fun refreshDataAndUi(position: Int, index: Int) {
        // Every flag is recomputed, so at most one item stays selected.
        pageDataList.forEachIndexed { i, page ->
            page.forEachIndexed { offset, item ->
                item.selected = (i == position && offset == index)
            }
        }
        // views and pageDataList share indexes; cached views past the last page are skipped.
        views.forEachIndexed { index, giftPageView ->
            if (index < pageDataList.size) giftPageView.updateSelectStatus(pageDataList[index])
        }
    }
}
