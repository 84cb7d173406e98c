/*
 * Inflates the load-more footer layout and returns its root as a linear layout, the same view type
 * that MorePresenterLoadingAnimator takes.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtLinearLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class PageLoadMoreCreator<V : View?> :
    ViewCreator<KtLinearLayout> {
    companion object{
        /**
         * The class has no fields, so callers share this single instance.
         */
        val instance = PageLoadMoreCreator<View>()
    }
    override fun create(parent: ViewGroup): KtLinearLayout {
        // Passing false means the view is not attached to the parent here; the cast throws if the
        // root is not a KtLinearLayout.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_layout_load_more, parent, false) as KtLinearLayout
    }
}
