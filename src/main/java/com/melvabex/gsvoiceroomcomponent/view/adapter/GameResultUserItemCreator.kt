/*
 * Builds a detached row from voice_game_result_user_item, using the parent only for its context
 * and layout params, and casts the root, which must be a KtConstraintLayout.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsvoiceroomcomponent.R

object GameResultUserItemCreator: ViewCreator<KtConstraintLayout> {

    override fun create(it: ViewGroup): KtConstraintLayout
            = LayoutInflater.from(it.context).inflate(R.layout.voice_game_result_user_item, it, false) as KtConstraintLayout
}
