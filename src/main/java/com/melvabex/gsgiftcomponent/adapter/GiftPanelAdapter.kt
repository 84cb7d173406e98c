package com.melvabex.gsgiftcomponent.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gsgiftcomponent.Theme
import com.melvabex.gsgiftcomponent.view.GiftCenterView

/**
 * The gift panel's two pages: the gift wall (type 0) and the bag (type 1), each a GiftCenterView
 * that loads its own gifts. [onSelect] gets the page type and the gift chosen on it.
 */
class GiftPanelAdapter(
    context: Context,
    private val theme: Theme,
    private val onSelect: (Int, GSGift.Gift) -> Unit
) : PagerAdapter() {

    private val pages = listOf(GiftCenterView(context, type = 0), GiftCenterView(context, type = 1))

    init {
        pages.forEach { page ->
            page.setTheme(theme)
            page.setSelectListener { type, gift -> onSelect(type, gift) }
        }
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Shows [gifts] on the page of [type], e.g. the bag as the server answered after a bag gift.
     */
    fun updateGifts(type: Int, gifts: List<GSGift.Gift>) {
        pages.getOrNull(type)?.onReceiveGiftDatas(gifts)
    }
}
