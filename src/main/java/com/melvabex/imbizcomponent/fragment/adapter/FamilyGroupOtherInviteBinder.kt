/*
 * Creates the presenter for the family-group invite item from another member. The binder passes
 * itself into a portrait-click callback, so a tap on the avatar goes through to the portrait
 * listener on the shared chat adapter.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.invite.ItemFamilyGroupOtherInviteModelView
import app.groupmessage.invite.presenter.ItemFamilyGroupOtherInvitePresenter

class FamilyGroupOtherInviteBinder<V : View, P : BasePresenter<View, BaseRecyclerModel>>(val adapter: ImChatAdapter) : ItemBinder<ItemFamilyGroupOtherInviteModelView, ItemFamilyGroupOtherInvitePresenter> {
    /**
     * A fresh presenter and callback are made on every call. The adapter's listener is read only
     * when a tap happens, so a listener that is installed later still gets the event.
     */
    override fun createPresenter(view: ItemFamilyGroupOtherInviteModelView) = ItemFamilyGroupOtherInvitePresenter(view, FamilyGroupOtherInvitePortraitClick(this))
}
