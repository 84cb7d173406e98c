package com.melvabex.gscommoncomponent.utils

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import app.common.ui.ToastUtils

/**
 * Keeps a text field to [maxLength] characters; input cut short tells the user so.
 */
class MaxLengthInputFilter(private val maxLength: Int, context: Context) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = maxLength - (dest.length - (dend - dstart))
        if (keep >= end - start) {
            return null
        }
        ToastUtils.show("字数超出限制")
        return if (keep <= 0) "" else source.subSequence(start, start + keep)
    }
}
