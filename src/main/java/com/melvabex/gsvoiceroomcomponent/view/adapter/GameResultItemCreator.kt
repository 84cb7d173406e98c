/*
 * Inflates voice_game_result_item for the given parent without attaching it (attachToRoot is
 * false) and casts the root to KtConstraintLayout, so that layout's root must be one.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsvoiceroomcomponent.R

object GameResultItemCreator: ViewCreator<KtConstraintLayout> {

    override fun create(it: ViewGroup): KtConstraintLayout
            = LayoutInflater.from(it.context).inflate(R.layout.voice_game_result_item, it, false) as KtConstraintLayout
}
