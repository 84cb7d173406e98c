/*
 * Inflates the load-more footer layout as a linear layout, the view type that
 * MorePresenterLoadingAnimator takes.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtLinearLayout
import com.melvabex.gsusercomponent.R
import com.melvabex.base.recycler.binder.ViewCreator

class UserLoadMoreCreator<V : View?> :
    ViewCreator<KtLinearLayout> {
    companion object {
        /**
         * One stateless shared instance serves all callers.
         */
        val instance = UserLoadMoreCreator<View>()
    }

    override fun create(parent: ViewGroup): KtLinearLayout {
        // This inflates the same layout as PageLoadMoreCreator, without attaching it; the cast
        // throws if the root is not a KtLinearLayout.
        return LayoutInflater.from(parent.context).inflate(R.layout.user_layout_load_more, parent, false) as KtLinearLayout
    }
}
