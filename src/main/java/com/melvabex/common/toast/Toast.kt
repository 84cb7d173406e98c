package com.melvabex.common.toast

import app.common.ui.ToastUtils

/** Shows the text as a toast; no text, no toast. */
fun CharSequence?.show() {
    if (!isNullOrEmpty()) {
        ToastUtils.show(this)
    }
}
