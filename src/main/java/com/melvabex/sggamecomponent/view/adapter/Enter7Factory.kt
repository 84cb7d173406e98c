/*
 * Creates enter 7 item views for the recycler adapter, following the same inflate-and-cast steps
 * as its sibling factories.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.sggamecomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

object Enter7Factory : ViewCreator<KtConstraintLayout> {
    override fun createView(it: ViewGroup): KtConstraintLayout {
        // The parent is passed only so the new view gets its layout params; attaching is left to
        // the caller, and the cast needs a KtConstraintLayout root.
        return LayoutInflater.from(it.context).inflate(R.layout.game_item_game_enter_7, it, false) as KtConstraintLayout
    }

}
