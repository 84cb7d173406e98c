/*
 * Supplies group image item views by passing the parent straight to the image view's own create
 * method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.img.ItemGroupOtherImgModelView

class GroupImgViewFactory<V: View> : ViewCreator<ItemGroupOtherImgModelView> {

    companion object {
        /**
         * The factory holds no state, so this one instance is shared by all callers.
         */
        val instance = GroupImgViewFactory<View>()
    }

    override fun create(viewGroup: ViewGroup): ItemGroupOtherImgModelView {
        return ItemGroupOtherImgModelView.create(viewGroup)
    }
}
