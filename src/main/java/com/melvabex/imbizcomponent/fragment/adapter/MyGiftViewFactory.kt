/*
 * Supplies gift item views for gifts the user sent by delegating to the gift view's own create
 * method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView

class MyGiftViewFactory<V : View> :ViewCreator<ItemMyGiftModelView> {

    companion object {
        val instance = MyGiftViewFactory<View>()
    }

    /**
     * Each call returns a new view built for the given parent.
     */
    override fun create(viewGroup: ViewGroup): ItemMyGiftModelView {
        return ItemMyGiftModelView.create(viewGroup)
    }
}
