/*
 * Supplies gift item views for group chat lists by handing the parent to the gift view's own
 * create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemGroupOtherGiftModelView

class GroupGiftViewFactory<V : View> : ViewCreator<ItemGroupOtherGiftModelView> {

    companion object {
        val instance = GroupGiftViewFactory<View>()
    }

    /**
     * Returns a new view on every call, since nothing is cached here.
     */
    override fun create(viewGroup: ViewGroup): ItemGroupOtherGiftModelView {
        return ItemGroupOtherGiftModelView.create(viewGroup)
    }
}
