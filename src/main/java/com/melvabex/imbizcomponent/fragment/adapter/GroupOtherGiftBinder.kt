/*
 * Creates the presenter for a gift item sent by another member in a group chat. The presenter's
 * portrait callback is linked back to the owning chat adapter. The binder keeps only the adapter
 * reference, so the adapter's listener is looked up each time the callback runs.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift.ItemGroupOtherGiftModelView
import dalmelia.group.gift.presenter.OtherGiftPresenter as ItemGroupOtherGiftPresenter

/**
 * @FileName GroupOtherGiftBinder.kt
 */
class GroupOtherGiftBinder<V : View, P : BasePresenter<View, BaseRecyclerModel>>(private val adapter: ImChatAdapter) :
    ItemBinder<ItemGroupOtherGiftModelView, ItemGroupOtherGiftPresenter> {

    /**
     * Each call builds a new presenter for the given view. The trailing lambda passes the user
     * model to the adapter's portraitClickListener, and the safe call turns it into a no-op while
     * that listener is null.
     */
    override fun createPresenter(view: ItemGroupOtherGiftModelView): ItemGroupOtherGiftPresenter {
        return ItemGroupOtherGiftPresenter(view){ userModel ->
            adapter.portraitClickListener?.invoke(userModel)
        };
    }
}
