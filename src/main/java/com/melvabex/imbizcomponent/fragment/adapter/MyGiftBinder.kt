/*
 * Creates the presenter for the user's own gift item. It hands the presenter a callback built from
 * this binder, which exposes the shared chat adapter as a public property.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView
import com.melvabex.imbizcomponent.fragment.messagebiz.presenter.gift.ItemMyGiftPresenter

class MyGiftBinder<V : View, P : BasePresenter<View, BaseRecyclerModel>>(val adapter: ImChatAdapter) : ItemBinder<ItemMyGiftModelView, ItemMyGiftPresenter>  {
    override fun createPresenter(view: ItemMyGiftModelView) = ItemMyGiftPresenter(view, MyGiftPresenterCallback(this))
}
