package com.melvabex.gsbasecomponent.network

import android.content.Context
import app.shared.core.network.NetworkUtils

/**
 * Whether the device has a connected network, as the older login screens ask it before a request.
 */
object NetworkUtil {

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean =
            NetworkUtils.getNetworkType(context) != NetworkUtils.NETWORK_NONE

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)
}
