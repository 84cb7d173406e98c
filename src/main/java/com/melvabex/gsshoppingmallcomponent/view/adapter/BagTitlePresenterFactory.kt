/*
 * Wraps each inflated title view in a BagTitlePresenter so the adapter can bind GSMall.MallTitle
 * rows; the shared instance is paired with MallTitleViewFactory when PelneFenBagAdapter registers
 * its title type.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gsbasecomponent.multyAdapter.provider.PresenterProvider

class BagTitlePresenterFactory<V : View, P : BasePresenter<View, *>> : PresenterProvider<KtConstraintLayout,PelneFenBagAdapter.UserBagPresenter.BagTitlePresenter> {

    companion object {

        val instance:BagTitlePresenterFactory<View,BasePresenter<View,*>> = BagTitlePresenterFactory()
    }

    override fun providePresenter(it: KtConstraintLayout): PelneFenBagAdapter.UserBagPresenter.BagTitlePresenter {
        // Each view gets its own new presenter, which holds only that view.
        return PelneFenBagAdapter.UserBagPresenter.BagTitlePresenter(it)
    }
}
