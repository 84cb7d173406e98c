/*
 * Creates the presenter for a text message sent by another member in a group chat. The presenter's
 * portrait callback is sent through the chat adapter, whose listener is read each time the
 * callback runs.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemGroupOthersMsgModelView
import cyririo.presenter.text.ItemGroupOthersMsgPresenter

/**
 * @FileName GroupOtherMsgBinder.kt
 */
 class GroupOtherMsgBinder<V : View, P : BasePresenter<View, BaseRecyclerModel>>(private  val adapter: ImChatAdapter) :
    ItemBinder<ItemGroupOthersMsgModelView, ItemGroupOthersMsgPresenter> {
    /**
     * Builds a new presenter for each view. The lambda passes the user model to the adapter's
     * portraitClickListener, and it does nothing while that listener is null.
     */
    override fun createPresenter(view: ItemGroupOthersMsgModelView): ItemGroupOthersMsgPresenter {
        return ItemGroupOthersMsgPresenter(view){ userModel ->
            adapter.portraitClickListener?.invoke(userModel)
        };
    }
}
