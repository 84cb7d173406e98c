/*
 * Keeps the device's current network type in a shared LiveData for observers. init must run first:
 * it creates the LiveData, subscribes to connectivity changes in whatever way the API level
 * allows, and reads the type once. Every change ends in checkNetworkState, which stores the type
 * from NetworkUtils only when it differs from the current value. Before init, every accessor
 * returns null.
 */
package com.melvabex.gsbasecomponent.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.base.AppContext
import app.shared.core.network.NetworkUtils
import app.common.ui.MainHandler

object NetworkStateManager {

    var mNetworkStateLiveData: MutableLiveData<Int>? = null

    /** Other spellings the callers use for the same state. */
    val networkStateLiveData: MutableLiveData<Int>? get() = mNetworkStateLiveData

    fun getNetworkState(): MutableLiveData<Int>? = mNetworkStateLiveData

    fun instance(): NetworkStateManager = this

    /**
     * A single shared Runnable lets the callbacks cancel a pending check before posting a new one.
     */
    private val mRunnable = Runnable { checkNetworkState() }

    /**
     * Returns false only when the stored value equals 1, so a null LiveData or value counts as
     * true.
     */
    fun isInternet(): Boolean = !(mNetworkStateLiveData?.value == 1)

    private fun checkNetworkState() {
        val now = NetworkUtils.getNetworkType(AppContext.getContext())
        // Writes only on a change, so observers are not woken for a repeated type.
        if (mNetworkStateLiveData?.value == null || now != mNetworkStateLiveData?.value)
            mNetworkStateLiveData?.value = now
    }

    fun init(application: Application) {
        mNetworkStateLiveData = MutableLiveData()
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        when {
            Build.VERSION.SDK_INT >= 26 -> {
                connectivityManager.registerDefaultNetworkCallback(object :
                    ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network?) {
                        super.onAvailable(network)
                        // Cancels any pending delayed check, so a loss followed within 2 seconds
                        // by a new network yields one immediate check.
                        MainHandler.handler.removeCallbacks(mRunnable)
                        MainHandler.handler.post(mRunnable)
                    }

                    override fun onLost(network: Network?) {
                        super.onLost(network)
                        // Waits 2000 ms so that a replacement network can come up before the type
                        // is read.
                        MainHandler.handler.postDelayed(mRunnable, 2000)
                    }
                })
            }
            // API 21 to 25 lack registerDefaultNetworkCallback, so a callback on a plain
            // NetworkRequest is used instead.
            Build.VERSION.SDK_INT >= 21 -> {
                val builder = NetworkRequest.Builder()
                val request = builder.build()
                connectivityManager.registerNetworkCallback(
                    request,
                    object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network?) {
                            super.onAvailable(network)
                            MainHandler.handler.removeCallbacks(mRunnable)
                            MainHandler.handler.post(mRunnable)
                        }

                        override fun onLost(network: Network?) {
                            super.onLost(network)
                            MainHandler.handler.postDelayed(mRunnable, 2000)
                        }
                    })
            }
            else -> {
                // Below API 21 the connectivity broadcast is the only signal, and its receiver
                // checks at once without a delay.
                val intent = IntentFilter()
                intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                application.registerReceiver(receiver, intent)
            }
        }

        //初始化时
        checkNetworkState()
    }

    //网络变化的接收器
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            checkNetworkState()
        }
    }
}
