/*
 * Turns an inflated constraint-layout row into a PelneFenAdapter.RecordPresenter; the adapter side
 * gets its holders from the shared instance below.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.common.recycler.binder.ItemBinder

/**
 * The V and P type parameters do not appear in the supertype or in createHolder, so they do not
 * change the holder type.
 */
class UserRecordHolderFactory<V : View, P : BasePresenter<View, BaseRecyclerModel>> :
    ItemBinder<KtConstraintLayout, PelneFenAdapter.RecordPresenter> {
    companion object{
        /**
         * Creating it in the companion object means it is built once, when the companion is first
         * used.
         */
        val instance = UserRecordHolderFactory<View,BasePresenter<View,BaseRecyclerModel>>()
    }
    /**
     * Builds a fresh PelneFenAdapter.RecordPresenter for each row view; the shared instance itself
     * keeps no state.
     */
    override fun createHolder(view: KtConstraintLayout): PelneFenAdapter.RecordPresenter {
        return PelneFenAdapter.RecordPresenter(view)
    }
}
