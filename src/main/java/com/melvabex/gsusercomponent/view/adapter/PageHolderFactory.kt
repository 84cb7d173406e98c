/*
 * Turns an already inflated constraint-layout row into a GSPageRecordAdapter.PagePresenter holder.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.common.recycler.binder.ItemBinder

class PageHolderFactory<V : View, P : BasePresenter<View, BaseRecyclerModel>> :
    ItemBinder<KtConstraintLayout, GSPageRecordAdapter.PagePresenter> {
    companion object {
        /**
         * One shared instance serves every call, since the factory keeps no fields of its own.
         */
        val instance = PageHolderFactory<View, BasePresenter<View, BaseRecyclerModel>>()
    }

    /**
     * Builds a new presenter each time; nothing is cached, so every row view gets its own holder.
     */
    override fun createHolder(view: KtConstraintLayout): GSPageRecordAdapter.PagePresenter {
        return GSPageRecordAdapter.PagePresenter(view)
    }
}
