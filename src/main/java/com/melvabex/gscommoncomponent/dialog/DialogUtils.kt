package com.melvabex.gscommoncomponent.dialog

import android.content.Context
import app.ui.dialog.TwoButtonDialog

/** The app's common dialogs. */
object DialogUtils {

    /** A question with a cancel and a confirm button; the listener hears which one was tapped. */
    fun showTwoButton(context: Context, title: String, content: String, cancelText: String, confirmText: String,
                      listener: TwoButtonDialog.SimpleButtonListener): TwoButtonDialog {
        val dialog = TwoButtonDialog(context)
        dialog.setTitle(title)
        dialog.setContentText(content)
        dialog.setCancelText(cancelText)
        dialog.setConfirmText(confirmText)
        dialog.setOnBtnClickListener(listener)
        dialog.show()
        return dialog
    }

    /** The same question with its title only. */
    fun showTwoButton(context: Context, title: String, cancelText: String, confirmText: String,
                      listener: TwoButtonDialog.SimpleButtonListener): TwoButtonDialog =
        showTwoButton(context, title, "", cancelText, confirmText, listener)
}
