/*
 * Inflates the single-record row layout and returns its root as a constraint layout for a recycler
 * list.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class PageSingleRecordCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {
    companion object{
        /**
         * One stateless shared instance serves all lists.
         */
        val instance = PageSingleRecordCreator<View>()
    }
    override fun create(parent: ViewGroup): KtConstraintLayout {
        // Passing false uses the parent only for layout params; the cast throws ClassCastException
        // if the layout root has another type.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_single_record, parent, false) as KtConstraintLayout
    }
}
