package com.melvabex.gsusercomponent.view.adapter

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import lib.base.ui.recycler.presenter.BasePresenter
import lib.base.ui.recycler.model.BaseRecyclerModel
import lib.base.ui.recycler.factory.ItemBinder

class UserItemHolderFactory<V : View, P : BasePresenter<View, BaseRecyclerModel>> :
    ItemBinder<KtConstraintLayout, PelneFenAdapter.ItemPresenter> {

    companion object{
        val instance = UserItemHolderFactory<View,BasePresenter<View,BaseRecyclerModel>>()
    }
    /**
     * One ItemPresenter per inflated view, so the single shared factory instance can serve every
     * row.
     */
    override fun createHolder(view: KtConstraintLayout): PelneFenAdapter.ItemPresenter {
        return PelneFenAdapter.ItemPresenter(view)
    }
}
