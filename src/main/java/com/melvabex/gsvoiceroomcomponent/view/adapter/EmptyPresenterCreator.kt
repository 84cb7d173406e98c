/*
 * Builds the presenter for an empty-state row: each call wraps the given root in a new
 * GSLantaRenAdapter.EmptyPresenter.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.common.recycler.binder.ItemBinder

object EmptyPresenterCreator : ItemBinder<KtConstraintLayout, GSLantaRenAdapter.EmptyPresenter> {
    override fun createPresenter(root: KtConstraintLayout) : GSLantaRenAdapter.EmptyPresenter {
        return GSLantaRenAdapter.EmptyPresenter(root)
    }
}
