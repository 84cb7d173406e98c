/*
 * Wraps a Switch so that an outside checked-change listener is called through an internal one,
 * which lets a programmatic change skip exactly one callback. The on and off texts are blanked.
 */
package com.melvabex.gsgiftcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * 选中状态变化时回调监听器，可通过 setChecked(checked, true) 跳过一次回调
 */
class SwitchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Switch(context, attrs, defStyleAttr) {

    private var checkedChangeListener: OnCheckedChangeListener? = null

    private var interceptCallbackOnce = false

    init {
        // Attaches to the superclass directly, because the override below only stores the outside
        // listener.
        super.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!interceptCallbackOnce) {
                checkedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
            // The flag is reset after every change event, so suppression covers only the event it
            // was set for.
            interceptCallbackOnce = false
        }
        setClickable(true)
        setTextOff("")
        setTextOn("")
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    fun setChecked(checked: Boolean, shouldInterceptCallback: Boolean = false) {
        // Returning early when the state is unchanged keeps the flag from staying set, which would
        // otherwise swallow a later user toggle.
        if (isChecked == checked) return
        this.interceptCallbackOnce = shouldInterceptCallback
        super.setChecked(checked)
    }
}
