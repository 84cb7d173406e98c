/*
 * Turns an inflated constraint-layout row into a GSPageRecordAdapter.RecordPresenter, and a single
 * shared instance does this for every row.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.common.recycler.binder.ItemBinder

class PageRecordHolderFactory<V : View, P : BasePresenter<View, BaseRecyclerModel>> :
    ItemBinder<KtConstraintLayout, GSPageRecordAdapter.RecordPresenter> {
    companion object{
        /**
         * The type arguments matter only to the declaration; this object holds no state and can
         * serve every list.
         */
        val instance = PageRecordHolderFactory<View,BasePresenter<View,BaseRecyclerModel>>()
    }
    /**
     * Each call wraps the given view in a new RecordPresenter and keeps no reference to it.
     */
    override fun createHolder(view: KtConstraintLayout): GSPageRecordAdapter.RecordPresenter {
        return GSPageRecordAdapter.RecordPresenter(view)
    }
}
