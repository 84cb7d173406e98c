/*
 * Gives each text view of the user's own messages its own presenter, wired to a resend listener
 * that routes through this binder.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import chat.message.presenter.ItemMyMsgPresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemMyMsgModelView

class MyMsgBinder<V : View, P: BasePresenter<View, BaseRecyclerModel>>(val adapter: ImChatAdapter) :ItemBinder<ItemMyMsgModelView, ItemMyMsgPresenter> {
    override fun createPresenter(view: ItemMyMsgModelView): ItemMyMsgPresenter {
        // A new listener is made for each presenter, and it looks up the adapter's callback at the
        // moment of resend.
        return ItemMyMsgPresenter(view, MyMsgResendListener(this))
    }
}
