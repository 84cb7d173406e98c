package com.melvabex.gscommoncomponent.dialog.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melvabex.gscommoncomponent.R

/**
 * Asks the user to turn on notifications; "open" goes to this app's notification settings.
 */
class NotificationTipDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_notification_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_notification_open).setOnClickListener {
            val context = it.context
            startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_notification_later).setOnClickListener { dismiss() }
    }

    /** Shows the dialog unless the host has already saved its state (then it is skipped). */
    fun safeShow(manager: FragmentManager, tag: String) {
        if (!manager.isStateSaved) {
            show(manager, tag)
        }
    }
}
