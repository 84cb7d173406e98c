/*
 * Shows a list of PelneFen.Record rows on the home screen. onRegister ties the Record class to
 * RecordItemCreator, which inflates user_item_record as a KtConstraintLayout, and to
 * RecordPresenterFactory, which wraps each inflated view in a RecordPresenter. bind then fills
 * that view with one Record's game image, game name and win count.
 */
package com.melvabex.gsusercomponent.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gsusercomponent.R

/**
 * 首页榜单adapter
 */

class PelneFenHomeAdapter: CommonAdapter<PelneFen.Record>(){

    override fun onRegister() {
        super.onRegister()
        // Registered after the super call; the creator and factory are Kotlin objects, so every
        // adapter instance shares the same two.
        registerType(PelneFen.Record::class.java, RecordItemCreator, RecordPresenterFactory);
    }

    object RecordItemCreator: ViewCreator<KtConstraintLayout> {
        override fun create(parent: ViewGroup): KtConstraintLayout {
            // attachToRoot is false, so the parent only supplies layout params; the cast throws
            // ClassCastException if the layout's root is not a KtConstraintLayout.
            return LayoutInflater.from(parent.context).inflate(R.layout.user_item_record, parent, false) as KtConstraintLayout
        }
    }

    object RecordPresenterFactory: ItemBinder<KtConstraintLayout, RecordPresenter> {
        override fun createPresenter(view: KtConstraintLayout): RecordPresenter {
            return RecordPresenter(view)
        }
    }

    class RecordPresenter(view: KtConstraintLayout): BasePresenter<KtConstraintLayout, PelneFen.Record>(view) {

        override fun bind(data: PelneFen.Record) {
            // Each bind looks the views up again with findViewById rather than holding them in
            // fields.
            view.findViewById<SimpleDraweeView>(R.id.portraitView).setImageURI(data.game_url)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = data.game_name
            val tvWin = view.findViewById<TextView>(R.id.tv_win)
            // The count is followed by 胜, so a win_num of 7 shows as "7胜".
            tvWin.text = "${data.win_num}胜"
        }

    }
}
