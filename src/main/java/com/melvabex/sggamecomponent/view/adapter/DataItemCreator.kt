/*
 * Inflates game_item_data as a list row using the parent's context, without attaching it to the
 * parent. The cast throws if the layout root is not a KtConstraintLayout.
 */
package com.melvabex.sggamecomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.sggamecomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

/**
 * 游戏页面中 rv 的视图生成器
 */
object DataItemCreator: ViewCreator<KtConstraintLayout> {
    override fun createView(it: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(it.context).inflate(R.layout.game_item_data, it, false) as KtConstraintLayout
    }
}
