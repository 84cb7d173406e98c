package com.melvabex.gs.family.view.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melvabex.gs.family.R
import family.config.GSFamilyIntent
import com.melvabex.gs.repository.mvi.MviIntent

/**
 * The family's activity ([active] so far) and the refuel bag that raises it: buying sends
 * [GSFamilyIntent.FamilyFightingIntent] for family [fid] through [fightingIntent]; the family tab
 * closes this dialog when the answer comes.
 */
class GSFamilyFightingDialog(
    private val fid: Long = 0,
    private val active: Int = 0,
    private val fightingIntent: (intent: MviIntent) -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.family_dialog_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_content).text = "家族活跃值：$active"
        view.findViewById<TextView>(R.id.tv_confirm).setText(R.string.family_fighting_buy)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { fightingIntent(GSFamilyIntent.FamilyFightingIntent(fid)) }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    /** Shown even after the host saved its state (a late answer). */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
