/*
 * A stateless singleton view creator for the other-user invite item. It hands the given parent
 * group to the item view's own createView factory and returns that view.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemOtherInviteModelView

object OtherInviteViewCreator : ViewCreator<ItemOtherInviteModelView> {
    override fun createView(viewGroup: ViewGroup): ItemOtherInviteModelView = ItemOtherInviteModelView.createView(viewGroup)
}
