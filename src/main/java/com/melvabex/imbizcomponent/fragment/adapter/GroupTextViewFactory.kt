/*
 * Supplies group text item views by handing the parent to the view's own create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.text.ItemGroupOthersMsgModelView

/**
 * 群聊中他人
 */
class GroupTextViewFactory<V : View> : ViewCreator<ItemGroupOthersMsgModelView> {

    /**
     * This is one shared instance, and because the factory is stateless any list can reuse it.
     */
    companion object {
        val instance = GroupTextViewFactory<View>()
    }

    override fun create(viewGroup: ViewGroup): ItemGroupOthersMsgModelView {
        return ItemGroupOthersMsgModelView.create(viewGroup)
    }
}
