/*
 * Builds the presenter for a room row: each call wraps the given root in a new
 * GSLantaRenAdapter.RoomPresenter.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.common.recycler.binder.ItemBinder

object RoomPresenterCreator : ItemBinder<KtConstraintLayout, GSLantaRenAdapter.RoomPresenter> {
    override fun createPresenter(root: KtConstraintLayout) : GSLantaRenAdapter.RoomPresenter{
        return GSLantaRenAdapter.RoomPresenter(root)
    }
}
