/*
 * Supplies family group text item views for messages from other members, delegating to the view's
 * own create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemFamilyGroupOthersMsgModelView

class GroupOtherTextViewFactory<V :View> : ViewCreator<ItemFamilyGroupOthersMsgModelView> {

    companion object {
        val instance = GroupOtherTextViewFactory<View>()
    }

    /**
     * A new view comes back for each call, and nothing is kept between calls.
     */
    override fun create(viewGroup: ViewGroup): ItemFamilyGroupOthersMsgModelView {
        return ItemFamilyGroupOthersMsgModelView.create(viewGroup)
    }
}
