/*
 * Singleton ViewCreator that inflates the family_item_empty layout as one recycler row and hands
 * it back typed as KtConstraintLayout.
 */
package com.melvabex.gs.family.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gs.family.R
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.base.recycler.binder.ViewCreator

object EmptyViewCreator : ViewCreator<KtConstraintLayout> {
    override fun createView(parent: ViewGroup): KtConstraintLayout {
        // attachToRoot is false, so the parent only supplies layout params; the cast throws if the
        // layout root is another view type.
        return LayoutInflater.from(parent.context).inflate(R.layout.family_item_empty, parent, false) as KtConstraintLayout
    }
}
