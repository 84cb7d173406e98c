package com.melvabex.common.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A span drawn in [color] without an underline; a tap on it goes to the listener, if one is set
 * (the older login screen's agreement links).
 */
class ClickableColorSpan : ClickableSpan() {

    var color: Int = 0

    private var listener: View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
