/*
 * Inflates voice_chat_gift_item against the parent but leaves attaching to the list, then casts
 * the root, which therefore has to be a KtConstraintLayout.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsvoiceroomcomponent.R

object GiftItemCreator : ViewCreator<KtConstraintLayout> {
    override fun create(it: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(it.context).inflate(R.layout.voice_chat_gift_item, it, false) as KtConstraintLayout
    }
}
