/*
 * A dialog listener that only closes the two-button dialog on confirm or cancel and ignores state
 * changes; a null dialog is skipped.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import app.ui.dialog.TwoButtonDialog

class CoupleDialogActionListener : TwoButtonDialog.DialogActionListener {

    override fun onConfirm(dialog: TwoButtonDialog?) {
        dialog?.dismiss()
    }

    override fun onCancel(dialog: TwoButtonDialog?) {
        dialog?.dismiss()
    }

    override fun onStateChanged(dialog: TwoButtonDialog?, state: Boolean) {

    }

}
