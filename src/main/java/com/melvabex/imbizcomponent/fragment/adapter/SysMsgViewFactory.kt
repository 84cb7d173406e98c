/*
 * Supplies system message item views by passing the parent to the system view's own create method.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.system.ImChatSysModelView

class SysMsgViewFactory<V : View> : ViewCreator<ImChatSysModelView> {
    companion object {
        val instance = SysMsgViewFactory<View>()
    }

    /**
     * Every call returns a new view, and nothing is cached.
     */
    override fun create(viewGroup: ViewGroup): ImChatSysModelView {
        return ImChatSysModelView.create(viewGroup)
    }
}
