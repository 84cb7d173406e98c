/*
 * Singleton ItemBinder that wraps an already inflated KtConstraintLayout in a new
 * SGFamilyDataAdapter.FooterPresenter on every call.
 */
package com.melvabex.gs.family.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object SecondHolderFactory : ItemBinder<KtConstraintLayout, SGFamilyDataAdapter.FooterPresenter> {
    override fun createHolder(view: KtConstraintLayout): SGFamilyDataAdapter.FooterPresenter {
        // Each call builds a fresh presenter, so no holder state is shared between rows.
        return SGFamilyDataAdapter.FooterPresenter(view)
    }
}
