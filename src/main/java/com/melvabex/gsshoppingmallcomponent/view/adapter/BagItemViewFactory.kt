/*
 * Inflates the shopping-bag goods row for the multi-type adapter; the shared instance is
 * registered for GSMall.ShoppingMall rows in PelneFenBagAdapter, paired with a UserBagPresenter.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.base.recycler.binder.ViewCreator as ViewProvider
import com.melvabex.gsshoppingmallcomponent.R

class BagItemViewFactory<V:View> : ViewProvider<KtConstraintLayout> {

    companion object {

        val instance:BagItemViewFactory<View> = BagItemViewFactory()
    }

    override fun createView(it: ViewGroup): KtConstraintLayout {
        // The layout's root must be a KtConstraintLayout or the cast throws; attachToRoot false
        // returns that root unattached, leaving the recycler to add it.
        return LayoutInflater.from(it.context).inflate(R.layout.mall_bag_item_layout,it,false) as KtConstraintLayout
    }
}
