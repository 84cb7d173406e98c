/*
 * Inflates the mall title layout as a KtConstraintLayout for the title rows of the bag list.
 */
package com.melvabex.gsshoppingmallcomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsshoppingmallcomponent.R

internal class MallTitleViewCreator<V : View> : ViewCreator<KtConstraintLayout> {

    /**
     * attachToRoot is false, so the recycler, not inflate, adds the view to parent; the cast needs
     * the layout root to be a KtConstraintLayout.
     */
    override fun create(parent: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.mall_item_mall_title, parent, false) as KtConstraintLayout
    }

    companion object {
        @JvmField
        val instance = MallTitleViewCreator<View>()
    }

}
