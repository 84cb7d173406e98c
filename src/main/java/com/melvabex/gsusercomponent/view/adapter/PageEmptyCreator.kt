/*
 * Inflates the empty-state row layout for a recycler list and returns its root as a constraint
 * layout.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class PageEmptyCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {
    companion object {
        /**
         * This one shared instance is enough because the class has no fields.
         */
        val instance = PageEmptyCreator<View>()
    }

    override fun create(parent: ViewGroup): KtConstraintLayout {
        // Passing false applies the parent's layout params without attaching the view; the cast
        // throws if the layout root is another type.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_empty, parent, false) as KtConstraintLayout
    }
}
