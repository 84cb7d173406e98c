/*
 * Supplies the family group variant of the other-member gift item view through its own create
 * method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemFamilyGroupOtherGiftModelView

class GroupOtherGiftViewFactory<V : View> : ViewCreator<ItemFamilyGroupOtherGiftModelView> {

    companion object {
        /**
         * This is the single shared instance, and it works for every caller because the factory
         * keeps no fields.
         */
        val instance = GroupOtherGiftViewFactory<View>()
    }

    override fun create(viewGroup: ViewGroup): ItemFamilyGroupOtherGiftModelView {
        return ItemFamilyGroupOtherGiftModelView.create(viewGroup)
    }
}
