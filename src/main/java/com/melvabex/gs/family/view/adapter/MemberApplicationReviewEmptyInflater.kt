/*
 * Inflates the family_item_member_application_review_empty layout into a new KtConstraintLayout
 * for each call.
 */
package com.melvabex.gs.family.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.melvabex.gs.family.R
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

import com.melvabex.base.recycler.binder.ViewCreator

object MemberApplicationReviewEmptyInflater : ViewCreator<KtConstraintLayout> {
    override fun createView(parent: ViewGroup): KtConstraintLayout {
        // With false, the view is not added to parent, which only supplies layout params; the cast
        // fails if that layout's root isn't a KtConstraintLayout.
        return LayoutInflater.from(parent.context).inflate(
            R.layout.family_item_member_application_review_empty, parent, false) as KtConstraintLayout       
    }
}
