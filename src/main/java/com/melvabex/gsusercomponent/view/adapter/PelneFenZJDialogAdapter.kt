/*
 * Shows game records in a dialog list. onRegister links PelneFen.Record to
 * DialogRecordItemCreator, which inflates user_item_dialog_record, and to
 * DialogRecordPresenterFactory, which builds this file's RecordPresenter for each view. Binding
 * fills the game image, name and win count, then splits win_percent into a number text and a
 * separate suffix label. A positive percentage shows with "%", while zero, negative or unparsable
 * values show as "-" with an empty suffix.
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
 * 对话框的游戏榜单adapter
 */

class PelneFenZJDialogAdapter: CommonAdapter<PelneFen.Record>() {

    override fun onRegister() {
        super.onRegister()
        // The creator is named through the adapter class and the factory is not, but both resolve
        // to this file's nested objects.
        registerType(PelneFen.Record::class.java, PelneFenZJDialogAdapter.DialogRecordItemCreator, DialogRecordPresenterFactory);
    }

    object DialogRecordItemCreator: ViewCreator<KtConstraintLayout> {
        override fun create(parent: ViewGroup): KtConstraintLayout {
            // The view is not attached to the parent, and the layout's root must be a
            // KtConstraintLayout or the cast throws.
            return LayoutInflater.from(parent.context).inflate(R.layout.user_item_dialog_record, parent, false) as KtConstraintLayout
        }
    }

    object DialogRecordPresenterFactory: ItemBinder<KtConstraintLayout, RecordPresenter> {
        override fun createPresenter(view: KtConstraintLayout): RecordPresenter {
            // This is this adapter's own nested RecordPresenter, bound to the
            // user_item_dialog_record ids, not PelneFenHomeAdapter.RecordPresenter.
            return PelneFenZJDialogAdapter.RecordPresenter(view)
        }
    }

    class RecordPresenter(view: KtConstraintLayout): BasePresenter<KtConstraintLayout, PelneFen.Record>(view) {

        override fun bind(data: PelneFen.Record) {
            view.findViewById<SimpleDraweeView>(R.id.portraitView).setImageURI(data.game_url)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            tvName.text = data.game_name
            val maxWinTV = view.findViewById<TextView>(R.id.tv_game_max_win)
            // The win count is a bare number here, so a win_num of 7 gives "7", unlike the home
            // list's "7胜".
            maxWinTV.text = "${data.win_num}"

            // Only '%' is stripped; "35%" becomes "35", "12.5%" becomes "12.5", and a value
            // that is not a number ("" included) counts as zero.
            var percent = data.win_percent.replace("%","")

            val percentTV = view.findViewById<TextView>(R.id.tv_game_win_percent)
            // "35%" parses to 35.0, which is greater than 0, so the suffix shows "%"; "0%" parses
            // to 0.0 and takes the else branch.
            if ((percent.toDoubleOrNull() ?: 0.0) > 0) {
                view.findViewById<TextView>(R.id.tv_game_win_percent_end).text = "%"
            }else{
                // The number text becomes "-" and the suffix is cleared, so a non-positive value
                // never shows a trailing "%".
                percent = "-"
                view.findViewById<TextView>(R.id.tv_game_win_percent_end).text = ""
            }
            // Set after the branch, so the text holds either the stripped number or "-".
            percentTV.text = "$percent"
        }

    }
}
