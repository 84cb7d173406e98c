/*
 * A stateless singleton function that wraps each given invite item view in a new presenter. Unlike
 * the binders, it gives the presenter no click callback.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite.ItemMyInviteModelView
import chat.invite.presenter.ItemMyInvitePresenter

object MyInvitePresenterFactory : (ItemMyInviteModelView) -> ItemMyInvitePresenter {
    override fun invoke(itemView: ItemMyInviteModelView): ItemMyInvitePresenter {
        return ItemMyInvitePresenter(itemView)
    }
}
