package com.melvabex.gscommoncomponent.util.view

import android.view.View
import app.user.clicks

/** The view's clicks, one Unit each. */
val View.rxClick get() = clicks()
