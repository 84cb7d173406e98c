package com.melvabex.gscommoncomponent.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.melvabex.gscommoncomponent.R

/**
 * A field for a short numeric code (4 digits unless the layout sets `pin_length`, as the phone
 * code's 6): it takes digits only, no more than [pinLength], and tells the listener once the code
 * is complete.
 */
class VerifyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun interface OnPinEnteredListener {
        fun onPinEntered(pin: CharSequence)
    }

    private var pinListener: OnPinEnteredListener? = null

    val pinLength = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText).run {
        getInt(R.styleable.VerifyEditText_pin_length, 4).also { recycle() }
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(pinLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == pinLength) pinListener?.onPinEntered(s)
            }
        })
    }

    fun setOnPinEnteredListener(listener: OnPinEnteredListener) {
        pinListener = listener
    }
}
