/*
 * Creates an unattached row view from voice_chat_sys_text_item with the parent's context; the cast
 * requires that layout's root to be a KtConstraintLayout.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsvoiceroomcomponent.R

object SystemTextItemCreator : ViewCreator<KtConstraintLayout> {

    override fun create(it: ViewGroup): KtConstraintLayout
            = LayoutInflater.from(it.context).inflate(R.layout.voice_chat_sys_text_item, it, false) as KtConstraintLayout

}
