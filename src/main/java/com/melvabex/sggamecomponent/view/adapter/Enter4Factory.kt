/*
 * Same creator pattern as the other enter factories, but it inflates the enter 4 layout for each
 * new item view.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.sggamecomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

object Enter4Factory : ViewCreator<KtConstraintLayout> {
    override fun createView(it: ViewGroup): KtConstraintLayout {
        // The view is inflated against the parent without being attached to it, and the cast
        // requires the layout's root element to be a KtConstraintLayout.
        return LayoutInflater.from(it.context).inflate(R.layout.game_item_game_enter_4, it, false) as KtConstraintLayout
    }

}
