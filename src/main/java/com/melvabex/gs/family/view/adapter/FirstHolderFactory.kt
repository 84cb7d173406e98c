/*
 * Singleton ItemBinder that wraps an already inflated KtConstraintLayout in a new
 * SGFamilyDataAdapter.EmptyPresenter on every call.
 */
package com.melvabex.gs.family.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object FirstHolderFactory : ItemBinder<KtConstraintLayout, SGFamilyDataAdapter.EmptyPresenter> {
    override fun createHolder(view: KtConstraintLayout): SGFamilyDataAdapter.EmptyPresenter {
        // Each call builds a fresh presenter, so no holder state is shared between rows.
        return SGFamilyDataAdapter.EmptyPresenter(view)
    }
}
