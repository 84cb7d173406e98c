/*
 * Supplies text item views for the user's own messages by delegating to that view's create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text.ItemMyMsgModelView

class MyTextViewFactory<V: View> : ViewCreator<ItemMyMsgModelView> {

    companion object {
        val instance = MyTextViewFactory<View>()
    }

    /**
     * Returns a new view for each call.
     */
    override fun create(viewGroup: ViewGroup): ItemMyMsgModelView {
        return ItemMyMsgModelView.create(viewGroup)
    }
}
