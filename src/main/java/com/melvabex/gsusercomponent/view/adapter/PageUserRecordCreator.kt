/*
 * Inflates the user-record row layout and returns its root as a constraint layout for a recycler
 * list.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class PageUserRecordCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {
    companion object{
        /**
         * The class keeps no state, so this single instance can be shared.
         */
        val instance = PageUserRecordCreator<View>()
    }
    override fun create(parent: ViewGroup): KtConstraintLayout {
        // Passing false leaves attaching the view to the caller; a root of any other view type
        // makes the cast throw.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_user_record, parent, false) as KtConstraintLayout
    }
}
