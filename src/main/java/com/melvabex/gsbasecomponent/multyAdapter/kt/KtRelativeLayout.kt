/*
 * RelativeLayout subclass with unchanged behavior; the generated constructors default attrs to
 * null and defStyleAttr to 0.
 */
package com.melvabex.gsbasecomponent.multyAdapter.kt

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

@Suppress("unused")
class KtRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr)
