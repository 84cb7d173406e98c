/*
 * Shows guard users (PelneFen.TopRankUser). onRegister links that class to GuardItemCreator, which
 * inflates user_item_guard, and to GuardPresenterFactory, which builds a GuardPresenter around
 * each inflated view. Binding puts the user's avatar and frame on one SGPortraitView and sets the
 * name text.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsusercomponent.R

/**
 * 守护adapter
 */

class PelneFenHomeShAdapter: CommonAdapter<PelneFen.TopRankUser>(){

    override fun onRegister() {
        super.onRegister()
        // Registration has the same shape as in PelneFenHomeAdapter, with TopRankUser as the key
        // class and guard-specific creator and factory objects.
        registerType(PelneFen.TopRankUser::class.java, GuardItemCreator, GuardPresenterFactory);
    }

    object GuardItemCreator: ViewCreator<KtConstraintLayout> {
        override fun create(parent: ViewGroup): KtConstraintLayout {
            // Same inflation rule: the view is not attached to the parent, and user_item_guard's
            // root must be a KtConstraintLayout or the cast throws.
            return LayoutInflater.from(parent.context).inflate(R.layout.user_item_guard, parent, false) as KtConstraintLayout
        }
    }

    object GuardPresenterFactory: ItemBinder<KtConstraintLayout, GuardPresenter> {
        override fun createPresenter(view: KtConstraintLayout): GuardPresenter {
            return GuardPresenter(view)
        }
    }

    class GuardPresenter(view: KtConstraintLayout): BasePresenter<KtConstraintLayout, PelneFen.TopRankUser>(view) {
        override fun bind(data: PelneFen.TopRankUser) {
            // Avatar and frame both go onto the single view with id portrait, which is looked up
            // once for each of the two calls.
            view.findViewById<SGPortraitView>(R.id.portrait).load(data.avatarUrl)
            view.findViewById<SGPortraitView>(R.id.portrait).setFrameImageURI(data.frameUrl)
            val tvTitle = view.findViewById<TextView>(R.id.name)
            // Only the name is set as text; this item shows no win count or percentage.
            tvTitle.text = data.name
        }
    }

}
