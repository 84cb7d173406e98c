/*
 * Builds a new SGFamilyDataAdapter.TitlePresenter around the given KtConstraintLayout on every
 * createHolder call, keeping no state of its own.
 */
package com.melvabex.gs.family.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.common.recycler.binder.ItemBinder

object FamilyItemHolderFactory : ItemBinder<KtConstraintLayout, SGFamilyDataAdapter.TitlePresenter
        >{
    override fun createHolder(view: KtConstraintLayout): SGFamilyDataAdapter.TitlePresenter {
        return SGFamilyDataAdapter.TitlePresenter(view)
    }
}
