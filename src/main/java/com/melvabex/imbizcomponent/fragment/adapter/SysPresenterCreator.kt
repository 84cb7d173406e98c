/*
 * A single object that turns a system message view into its presenter, so it fits wherever a
 * one-argument function from view to presenter is expected.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import chat.system.presenter.ImChatSysPresenter as ItemChatSysPresenter
import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.system.ImChatSysModelView

object SysPresenterCreator : Function1<ImChatSysModelView, ItemChatSysPresenter> {
    override fun invoke(view: ImChatSysModelView): ItemChatSysPresenter {
        return ItemChatSysPresenter(view)
    }
}
