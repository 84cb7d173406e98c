/*
 * Creates presenters for text messages from other users; unlike the binders for the user's own
 * messages, it takes no adapter or resend listener.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import chat.message.presenter.ItemOthersMsgPresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemOthersMsgModelView

class OthersTextPresenterCreator<V: View, P: BasePresenter<View, BaseRecyclerModel>> :ItemBinder<ItemOthersMsgModelView, ItemOthersMsgPresenter> {

    companion object {
        /**
         * Because there is no adapter or listener to hold, one shared instance can serve every
         * view.
         */
        val instance = OthersTextPresenterCreator<View, BasePresenter<View, BaseRecyclerModel>>()
    }

    override fun createPresenter(view: ItemOthersMsgModelView): ItemOthersMsgPresenter {
        // A fresh presenter is built for each view.
        return ItemOthersMsgPresenter(view)
    }
}
