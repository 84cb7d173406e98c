/*
 * Inflates the empty-state row for the guard list and returns its root as a constraint layout.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class UserGuardEmptyCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {
    companion object {
        /**
         * The class has no fields, so every caller can share this single instance.
         */
        val instance = UserGuardEmptyCreator<View>()
    }

    override fun create(parent: ViewGroup): KtConstraintLayout {
        // The view is inflated but not attached, and the cast throws ClassCastException if the
        // layout root has another type.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.user_item_guard_empty, parent, false) as KtConstraintLayout
    }
}
