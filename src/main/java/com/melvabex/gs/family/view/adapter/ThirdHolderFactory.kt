/*
 * Singleton ItemBinder that wraps an already inflated KtConstraintLayout in a new
 * SGFamilyDataAdapter.HeaderPresenter on every call.
 */
package com.melvabex.gs.family.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object ThirdHolderFactory : ItemBinder<KtConstraintLayout, SGFamilyDataAdapter.HeaderPresenter> {
    override fun createHolder(view: KtConstraintLayout): SGFamilyDataAdapter.HeaderPresenter {
        // Each call builds a fresh presenter, so no holder state is shared between rows.
        return SGFamilyDataAdapter.HeaderPresenter(view)
    }
}
