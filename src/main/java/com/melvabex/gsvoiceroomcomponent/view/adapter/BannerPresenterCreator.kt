/*
 * Builds the presenter for a banner row: each call wraps the given root in a new
 * GSLantaRenAdapter.VoiceBannerPresenter.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.common.recycler.binder.ItemBinder

object BannerPresenterCreator : ItemBinder<KtConstraintLayout, GSLantaRenAdapter.VoiceBannerPresenter> {
    override fun createPresenter(root: KtConstraintLayout) : GSLantaRenAdapter.VoiceBannerPresenter{
        return GSLantaRenAdapter.VoiceBannerPresenter(root)
    }
}
