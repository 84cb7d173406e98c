/*
 * Builds a new SGFamilyDataAdapter.FamilyInfoKTPresenter around the given KtConstraintLayout on
 * every createHolder call, sharing no state between holders.
 */
package com.melvabex.gs.family.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.common.recycler.binder.ItemBinder

object GenericHolderFactory : ItemBinder<KtConstraintLayout, SGFamilyDataAdapter.FamilyInfoKTPresenter
        >{
    override fun createHolder(view: KtConstraintLayout): SGFamilyDataAdapter.FamilyInfoKTPresenter {
        return SGFamilyDataAdapter.FamilyInfoKTPresenter(view)
    }
}
