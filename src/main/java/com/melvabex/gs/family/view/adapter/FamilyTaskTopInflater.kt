/*
 * Inflates the family_item_family_task_top layout into a new KtConstraintLayout for each call.
 */
package com.melvabex.gs.family.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.melvabex.gs.family.R
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.base.recycler.binder.ViewCreator

object FamilyTaskTopInflater : ViewCreator<KtConstraintLayout> {
    override fun createView(parent: ViewGroup): KtConstraintLayout {
        // The view comes back detached, since attachToRoot is false; a root of any other type
        // makes the cast throw ClassCastException.
        return LayoutInflater.from(parent.context).inflate(
            R.layout.family_item_family_task_top, parent, false) as KtConstraintLayout  
    }
}
