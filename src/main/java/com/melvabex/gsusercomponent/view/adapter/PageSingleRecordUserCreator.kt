/*
 * Inflates the single-record user row layout and returns its root as a constraint layout.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class PageSingleRecordUserCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {

    companion object{
        /**
         * This shared instance holds no fields, so reusing it across adapters carries no state
         * between them.
         */
        val instance = PageSingleRecordUserCreator<View>()
    }

    override fun create(parent: ViewGroup): KtConstraintLayout {
        // The view is created but not attached, and the cast fails at runtime if the root view is
        // not a KtConstraintLayout.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_single_record_user, parent, false) as KtConstraintLayout
    }
}
