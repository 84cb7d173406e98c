/*
 * Creates the presenter for the family-group image item from another member. The binder passes
 * itself into a portrait-click callback, so a tap on the avatar can reach the listener on the
 * shared chat adapter.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemFamilyGroupOtherImgModelView
import app.dalmelia.groupmessage.presenter.img.ItemFamilyGroupOtherImgPresenter

class FamilyGroupOtherImgBinder<V : View, P : BasePresenter<View, BaseRecyclerModel>>(val adapter: ImChatAdapter) : ItemBinder<ItemFamilyGroupOtherImgModelView, ItemFamilyGroupOtherImgPresenter>  {
    /**
     * A new presenter and callback are made on every call. The callback gets the adapter's
     * listener at tap time, not here, so changing the listener later still works.
     */
    override fun createPresenter(view: ItemFamilyGroupOtherImgModelView) = ItemFamilyGroupOtherImgPresenter(view, FamilyGroupOtherImgPortraitClick(this))
}
