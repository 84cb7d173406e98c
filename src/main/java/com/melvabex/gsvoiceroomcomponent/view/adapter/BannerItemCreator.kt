/*
 * Inflates the banner row layout under the given list parent and returns its root as a
 * KtConstraintLayout.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsvoiceroomcomponent.R

import com.melvabex.base.recycler.binder.ViewCreator

object BannerItemCreator : ViewCreator<KtConstraintLayout> {
    override fun createView(parent: ViewGroup): KtConstraintLayout {
        // Passing false leaves attaching to the list; the cast throws if the layout root has
        // another type.
        return LayoutInflater.from(parent.context).inflate(R.layout.voice_item_banner, parent, false) as KtConstraintLayout
    }
}
