/*
 * Inflates the guard-user row layout and returns its root as a constraint layout.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class UserGuardCreator<V : View?>: ViewCreator<KtConstraintLayout> {
    companion object{
        /**
         * The class holds no state, so one shared instance is enough.
         */
        val instance = UserGuardCreator<View>()
    }

    override fun create(parent: ViewGroup): KtConstraintLayout {
        // The parent is used only for context and layout params; a root that is not a
        // KtConstraintLayout makes the cast throw.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_guard_user, parent, false) as KtConstraintLayout
    }

}
