/*
 * Inflates the mall title row layout used for GSMall.MallTitle items; one shared instance serves
 * the adapter's title registration together with BagTitlePresenterFactory.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.base.recycler.binder.ViewCreator as ViewProvider
import com.melvabex.gsshoppingmallcomponent.R

class MallTitleViewFactory<V:View> : ViewProvider<KtConstraintLayout> {

    companion object {

        val instance:MallTitleViewFactory<View> = MallTitleViewFactory()
    }

    override fun createView(it: ViewGroup): KtConstraintLayout {
        // The cast requires the layout's root to be a KtConstraintLayout; attachToRoot false hands
        // back the root, not the parent.
        return LayoutInflater.from(it.context).inflate(R.layout.mall_item_mall_title,it,false) as KtConstraintLayout
    }
}
