/*
 * Adds nothing to LinearLayout; @JvmOverloads exposes constructors taking context alone, context
 * with attrs, or all three.
 */
package com.melvabex.gsbasecomponent.multyAdapter.kt

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

@Suppress("unused")
class KtLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr)
