/*
 * Supplies the presenter factory for tab title rows in GSSkinBagAdapter, turning each inflated
 * KtConstraintLayout into a BagTitlePresenter that writes the title text.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.view.View
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

internal class UserTitlePresenterCreator<V : View, P : BasePresenter<*, out BaseRecyclerModel>> :
    ItemBinder<KtConstraintLayout, GSSkinBagAdapter.UserBagPresenter.BagTitlePresenter> {
    /**
     * Called once per created row view; the returned presenter is tied to the view passed in, so
     * no two rows share a presenter.
     */
    override fun createPresenter(itemView: KtConstraintLayout): GSSkinBagAdapter.UserBagPresenter.BagTitlePresenter {
        return GSSkinBagAdapter.UserBagPresenter.BagTitlePresenter(itemView)
    }

    /**
     * A single shared instance works because createPresenter builds a new presenter on every call
     * and keeps no state.
     */
    companion object {
        @JvmField
        val instance = UserTitlePresenterCreator<View, BasePresenter<*, out BaseRecyclerModel>>()
    }
}
