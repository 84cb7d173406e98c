/*
 * Supplies image item views for the user's own messages through the image view's create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView

class MyImgViewFactory<V : View> : ViewCreator<ItemMyImgModelView> {

    companion object {
        val instance = MyImgViewFactory<View>()
    }

    /**
     * Every call builds a new view, and this factory caches nothing.
     */
    override fun create(viewGroup: ViewGroup): ItemMyImgModelView {
        return ItemMyImgModelView.create(viewGroup)
    }
}
