/*
 * Singleton ItemBinder that wraps an already inflated KtConstraintLayout in a new
 * SGFamilyDataAdapter.CreatePresenter on every call.
 */
package com.melvabex.gs.family.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object FifthHolderFactory : ItemBinder<KtConstraintLayout, SGFamilyDataAdapter.CreatePresenter> {
    override fun createHolder(view: KtConstraintLayout): SGFamilyDataAdapter.CreatePresenter {
        // Each call builds a fresh presenter, so no holder state is shared between rows.
        return SGFamilyDataAdapter.CreatePresenter(view)
    }
}
