/*
 * Inflates game_item_empty using the parent's context and returns it unattached. The cast fails at
 * runtime if the layout root is not a KtConstraintLayout.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.sggamecomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

object EmptyItemCreator: ViewCreator<KtConstraintLayout> {
    override fun createView(it: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(it.context).inflate(R.layout.game_item_empty, it, false) as KtConstraintLayout
    }
}
