/*
 * Inflates voice_chat_text_item into a row that is not yet added to the parent, and casts it; any
 * other root type would fail the cast.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsvoiceroomcomponent.R

object TextChatItemCreator : ViewCreator<KtConstraintLayout> {

    override fun create(it: ViewGroup): KtConstraintLayout
            = LayoutInflater.from(it.context).inflate(R.layout.voice_chat_text_item, it, false) as KtConstraintLayout

}
