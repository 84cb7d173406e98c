/*
 * Builds item views for a recycler adapter from the enter 3 layout, using one shared object that
 * holds no state.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.sggamecomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

object Enter3Factory : ViewCreator<KtConstraintLayout> {
    override fun createView(it: ViewGroup): KtConstraintLayout {
        // The parent supplies layout params while attach stays false, so the adapter attaches the
        // view itself; the cast throws unless the layout's root is a KtConstraintLayout.
        return LayoutInflater.from(it.context).inflate(R.layout.game_item_game_enter_3, it, false) as KtConstraintLayout
    }

}
