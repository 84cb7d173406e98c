package com.melvabex.gscommoncomponent.widget

import android.content.Context
import app.widget.DelayedLoadingDialog

/**
 * The app's loading dialog with a message line under the spinner (LoadingDialog.setMessage).
 */
class SGLoadingDialog(context: Context) : DelayedLoadingDialog(context)
