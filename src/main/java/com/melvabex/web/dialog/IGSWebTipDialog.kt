package com.melvabex.web.dialog

/**
 * Implemented by an activity that wants the buttons of GSWebTipDialog (opened with openClick()).
 */
interface IGSWebTipDialog {
    fun confirm()
    fun cancel()
}
