/*
 * A stateless singleton view creator for the other-user gift item. It hands the parent group to
 * the item view's own createView factory and returns the new view.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherGiftModelView

object OtherGiftViewCreator : ViewCreator<ItemOtherGiftModelView> {
    override fun createView(viewGroup: ViewGroup): ItemOtherGiftModelView = ItemOtherGiftModelView.createView(viewGroup)
}
