/*
 * Supplies family group image item views for other members, delegating construction to the view's
 * own create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemFamilyGroupOtherImgModelView

class GroupOtherImgViewFactory<V : View> : ViewCreator<ItemFamilyGroupOtherImgModelView> {
    companion object {
        val instance = GroupOtherImgViewFactory<View>()
    }

    /**
     * The parent is only passed along, and every call yields a new view.
     */
    override fun create(viewGroup: ViewGroup): ItemFamilyGroupOtherImgModelView {
        return ItemFamilyGroupOtherImgModelView.create(viewGroup)
    }
}
