package com.melvabex.base.utils

import android.content.Context
import android.content.Intent
import app.common.ui.ContextUtils

/**
 * Starts the intent from this context, as [ContextUtils.startSafely] does.
 */
fun Context.startSafely(intent: Intent) = ContextUtils.startSafely(this, intent)
