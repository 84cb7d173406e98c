/*
 * Creates the presenter for an invite item sent by another member in a group chat. The presenter's
 * portrait callback is tied to the chat adapter, and the adapter's listener is looked up at the
 * moment the callback runs.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemGroupOtherInviteModelView
import app.groupmessage.invite.presenter.ItemGroupOtherInvitePresenter

/**
 * @FileName GroupOtherInviteBinder.kt
 */
class GroupOtherInviteBinder<V : View, P : BasePresenter<View, BaseRecyclerModel>>(private val adapter: ImChatAdapter) :
    ItemBinder<ItemGroupOtherInviteModelView, ItemGroupOtherInvitePresenter> {

    /**
     * Builds a new presenter for each view. The lambda sends the user model to the adapter's
     * portraitClickListener, and the safe call skips the call when no listener is set.
     */
    override fun createPresenter(view: ItemGroupOtherInviteModelView): ItemGroupOtherInvitePresenter {
        return ItemGroupOtherInvitePresenter(view){ userModel ->
            adapter.portraitClickListener?.invoke(userModel)
        };
    }
}
