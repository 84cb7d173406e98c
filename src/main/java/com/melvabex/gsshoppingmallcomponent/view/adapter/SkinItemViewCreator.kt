/*
 * Inflates the bag item layout as a KtConstraintLayout for the item rows of the bag list.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsshoppingmallcomponent.R

internal class SkinItemViewCreator<V : View> : ViewCreator<KtConstraintLayout> {

    /**
     * attachToRoot is false, so the recycler, not inflate, adds the view to parent; the cast needs
     * the layout root to be a KtConstraintLayout.
     */
    override fun create(parent: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.mall_bag_skin_item_layout, parent, false) as KtConstraintLayout
    }

    companion object {
        @JvmField
        val instance = SkinItemViewCreator<View>()
    }

}
