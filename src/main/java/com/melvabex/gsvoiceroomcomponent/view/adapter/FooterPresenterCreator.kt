/*
 * Builds the presenter for a footer row: each call wraps the given root in a new
 * GSLantaRenAdapter.FooterPresenter.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.common.recycler.binder.ItemBinder

object FooterPresenterCreator : ItemBinder<KtConstraintLayout, GSLantaRenAdapter.FooterPresenter> {
    override fun createPresenter(root: KtConstraintLayout) : GSLantaRenAdapter.FooterPresenter {
        return GSLantaRenAdapter.FooterPresenter(root)
    }
}
