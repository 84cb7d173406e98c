/*
 * Supplies invite item views for invites the user sent by delegating to the invite view's create
 * method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemMyInviteModelView

class MyInviteViewFactory<V : View> : ViewCreator<ItemMyInviteModelView> {
    companion object {
        /**
         * This is one instance shared by all lists, which works because the factory keeps no
         * state.
         */
        val instance = MyInviteViewFactory<View>()
    }

    override fun create(viewGroup: ViewGroup): ItemMyInviteModelView {
        return ItemMyInviteModelView.create(viewGroup)
    }
}
