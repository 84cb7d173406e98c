/*
 * Supplies group invite item views by forwarding the parent to the invite view's own create
 * method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemGroupOtherInviteModelView

class GroupInviteViewFactory<V : View> : ViewCreator<ItemGroupOtherInviteModelView> {

    companion object {
        val instance = GroupInviteViewFactory<View>()
    }

    /**
     * Each call builds a separate view, and no view is reused by this factory.
     */
    override fun create(viewGroup: ViewGroup): ItemGroupOtherInviteModelView {
        return ItemGroupOtherInviteModelView.create(viewGroup)
    }

}
