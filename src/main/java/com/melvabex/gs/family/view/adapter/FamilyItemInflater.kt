/*
 * Inflates the family_item_family_kt layout into a new KtConstraintLayout for each call.
 */
package com.melvabex.gs.family.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.melvabex.gs.family.R
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.base.recycler.binder.ViewCreator

object FamilyItemInflater : ViewCreator<KtConstraintLayout> {
    override fun createView(parent: ViewGroup): KtConstraintLayout {
        // Passing false leaves the view detached, using parent only for layout params; the cast
        // fails if the layout root isn't a KtConstraintLayout.
        return LayoutInflater.from(parent.context).inflate(
            R.layout.family_item_family_kt, parent, false) as KtConstraintLayout 
    }
}
