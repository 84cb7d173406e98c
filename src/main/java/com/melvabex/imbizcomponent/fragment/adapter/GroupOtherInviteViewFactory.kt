/*
 * Supplies family group invite item views for other members by passing the parent to that view's
 * create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemFamilyGroupOtherInviteModelView

class GroupOtherInviteViewFactory<V : View> : ViewCreator<ItemFamilyGroupOtherInviteModelView> {
    companion object {
        /**
         * This is one reusable instance, because the factory carries no per-list state.
         */
        val instance = GroupOtherInviteViewFactory<View>()
    }

    override fun create(viewGroup: ViewGroup): ItemFamilyGroupOtherInviteModelView {
        return ItemFamilyGroupOtherInviteModelView.create(viewGroup)
    }
}
