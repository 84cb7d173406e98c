/*
 * FrameLayout subclass with no added behavior, whose @JvmOverloads constructor supplies the
 * overloads that XML inflation calls.
 */
package com.melvabex.gsbasecomponent.multyAdapter.kt

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

@Suppress("unused")
class KtFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr)
