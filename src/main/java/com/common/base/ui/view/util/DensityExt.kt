package com.common.base.ui.view.util

import android.content.Context

/**
 * [dp] density-independent pixels as whole pixels of this context's screen.
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
