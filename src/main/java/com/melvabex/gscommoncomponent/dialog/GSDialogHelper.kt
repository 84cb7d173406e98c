package com.melvabex.gscommoncomponent.dialog

import android.content.Context

/**
 * Shows the app's common dialogs.
 */
object GSDialogHelper {

    /** A [title] and [content] with a cancel ([cancelText]) and a confirm ([confirmText]) button. */
    fun showConfirmDialog(
        context: Context,
        title: String?,
        content: String?,
        cancelText: String?,
        confirmText: String?,
        listener: GSCommonDialog.OnBtnClickListener?
    ): GSCommonDialog {
        val dialog = GSCommonDialog(context)
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setCancelText(cancelText)
        dialog.setConfirmText(confirmText)
        dialog.setOnBtnClickListener(listener)
        dialog.show()
        return dialog
    }
}
