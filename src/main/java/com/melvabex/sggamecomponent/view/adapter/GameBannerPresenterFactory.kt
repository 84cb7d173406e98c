/*
 * Wraps each given KtConstraintLayout in a new TormeRelAdapter.GameBannerPresenter. It creates a
 * fresh presenter on every call and keeps no state of its own.
 */
package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object GameBannerPresenterFactory: ItemBinder<KtConstraintLayout, TormeRelAdapter.GameBannerPresenter> {
    override fun createHolder(it: KtConstraintLayout): TormeRelAdapter.GameBannerPresenter {
        return TormeRelAdapter.GameBannerPresenter(it)
    }
}
