/*
 * Inflates the footer row layout and returns its root as a constraint layout for a recycler list.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class UserFooterCreator<V : View?> :
    ViewCreator<KtConstraintLayout> {
    companion object{
        /**
         * One stateless instance is shared by every caller.
         */
        val instance = UserFooterCreator<View>()
    }
    override fun create(parent: ViewGroup): KtConstraintLayout {
        // Passing false keeps the view detached until the caller adds it; a root of the wrong type
        // makes the cast throw.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_item_footer, parent, false) as KtConstraintLayout
    }
}
