package com.melvabex.gscommoncomponent.widget

import android.content.Context
import app.widget.DelayedLoadingDialog

/**
 * The app's loading dialog with a message line under the spinner.
 */
class SGLoadingDialog(context: Context) : DelayedLoadingDialog(context) {

    fun setMessage(message: String) {
        setSubtitleText(message)
    }
}
