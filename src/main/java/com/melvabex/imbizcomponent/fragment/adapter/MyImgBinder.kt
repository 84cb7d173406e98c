/*
 * Pairs each image view of the user's own messages with a new presenter and a resend listener that
 * reaches the held adapter through this binder.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.imbizcomponent.fragment.messagebiz.presenter.img.ItemMyImgPresenter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView

class MyImgBinder<V : View, P: BasePresenter<View, BaseRecyclerModel>>(val adapter: ImChatAdapter):
    ItemBinder<ItemMyImgModelView, ItemMyImgPresenter> {
    override fun createPresenter(view: ItemMyImgModelView): ItemMyImgPresenter {
        // The listener keeps this binder and reads the adapter's resend callback only when a
        // resend happens.
        return ItemMyImgPresenter(view, MyImgResendListener(this))
    }
}
