/*
 * Shows a confirm dialog with the family funds the upgrade costs and runs the confirm callback
 * when the user agrees. newInstance puts the cost into the fragment's arguments, which are read
 * when the view is built, while the callback stays a constructor field; cancel only closes the
 * dialog.
 */
package com.melvabex.gs.family.view.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvabex.gs.family.R

/**
 * Asks the chief or a deputy to confirm the family's upgrade, which costs [ARG_CAPITAL] of the
 * family's funds; confirming calls [confirm] (the family tab then sends the upgrade).
 */
class GSFamilyUpgradeTipDialog(private val confirm: () -> Unit = {}) : DialogFragment() {

    companion object {
        private const val ARG_CAPITAL = "capital"

        fun newInstance(capital: Int, confirm: () -> Unit): GSFamilyUpgradeTipDialog {
            val dialog = GSFamilyUpgradeTipDialog(confirm)
            // The framework restores arguments when it recreates the fragment through the
            // no-argument constructor, so the cost survives there while confirm falls back to the
            // empty lambda.
            dialog.arguments = Bundle().apply { putInt(ARG_CAPITAL, capital) }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.family_dialog_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments, as when the class is built directly, the text shows a cost of 0.
        val capital = arguments?.getInt(ARG_CAPITAL) ?: 0
        view.findViewById<TextView>(R.id.tv_content).text = "升级家族需要消耗家族资金x$capital"
        view.findViewById<TextView>(R.id.tv_confirm).setText(R.string.family_upgrade_confirm)
        // Confirming leaves the dialog open; the caller has to close it.
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { confirm() }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
