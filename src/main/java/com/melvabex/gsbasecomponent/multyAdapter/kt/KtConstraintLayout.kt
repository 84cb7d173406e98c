/*
 * Plain ConstraintLayout subclass; @JvmOverloads generates the one-, two- and three-argument
 * constructors that layout inflation needs.
 */
package com.melvabex.gsbasecomponent.multyAdapter.kt

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

@Suppress("unused")
class KtConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr)
