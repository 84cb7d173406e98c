/*
 * Turns an inflated constraint-layout row into a PelneFenAdapter.ItemPresenter, with a single
 * shared instance serving every row.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.common.recycler.binder.ItemBinder

class UserItemHolderFactory<V : View, P : BasePresenter<View, BaseRecyclerModel>> :
    ItemBinder<KtConstraintLayout, PelneFenAdapter.ItemPresenter> {

    companion object{
        /**
         * The type arguments affect only the declaration; the object has no state.
         */
        val instance = UserItemHolderFactory<View,BasePresenter<View,BaseRecyclerModel>>()
    }
    /**
     * Each call builds a new ItemPresenter around the given view, so holders are never shared
     * between rows.
     */
    override fun createHolder(view: KtConstraintLayout): PelneFenAdapter.ItemPresenter {
        return PelneFenAdapter.ItemPresenter(view)
    }
}
