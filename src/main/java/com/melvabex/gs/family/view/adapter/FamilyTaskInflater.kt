/*
 * Inflates the family_item_family_task layout into a new KtConstraintLayout for each call.
 */
package com.melvabex.gs.family.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.melvabex.gs.family.R
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.base.recycler.binder.ViewCreator

object FamilyTaskInflater : ViewCreator<KtConstraintLayout> {
    override fun createView(parent: ViewGroup): KtConstraintLayout {
        // False keeps the view detached from parent, which only supplies layout params; the cast
        // throws unless the root is a KtConstraintLayout.
        return LayoutInflater.from(parent.context).inflate(
            R.layout.family_item_family_task, parent, false) as KtConstraintLayout 
    }
}
