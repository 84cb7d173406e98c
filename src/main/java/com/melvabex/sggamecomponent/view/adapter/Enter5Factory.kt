/*
 * Stateless singleton that turns the enter 5 layout into a KtConstraintLayout item view whenever
 * the adapter asks for one.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.sggamecomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

object Enter5Factory : ViewCreator<KtConstraintLayout> {
    override fun createView(it: ViewGroup): KtConstraintLayout {
        // A fresh view comes back on each call, never attached to the parent; a root of another
        // type makes the cast throw.
        return LayoutInflater.from(it.context).inflate(R.layout.game_item_game_enter_5, it, false) as KtConstraintLayout
    }

}
