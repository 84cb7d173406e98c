/*
 * Creates the presenter for an image item sent by another member in a group chat. The presenter's
 * portrait callback is routed to the chat adapter held by this binder, so the current listener is
 * used whenever the callback fires.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemGroupOtherImgModelView
import app.dalmelia.groupmessage.presenter.img.ItemGroupOtherImgPresenter

/**
 * @FileName GroupOtherImgBinder.kt
 */
class GroupOtherImgBinder <V : View, P : BasePresenter<View, BaseRecyclerModel>> (val adapter: ImChatAdapter) :
    ItemBinder<ItemGroupOtherImgModelView, ItemGroupOtherImgPresenter> {

    /**
     * Builds a new presenter for each view. The lambda passes the user model to the adapter's
     * portraitClickListener, and it does nothing while that listener is null.
     */
    override fun createPresenter(view: ItemGroupOtherImgModelView): ItemGroupOtherImgPresenter {
        return ItemGroupOtherImgPresenter(view){ userModel ->
            adapter.portraitClickListener?.invoke(userModel)
        }
    }
}
