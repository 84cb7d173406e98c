/*
 * Keeps one lazily created, process-wide GSPathManager whose cache stores, under SOCIAL_GAME_KEY,
 * what ActivityCodeMapper.codeFor returns for the simple class name of the last resumed Activity
 * or Fragment. Each resume overwrites that single entry, so only the newest screen's code remains.
 */
package com.melvabex.gscommoncomponent.path

import android.app.Activity
import androidx.fragment.app.Fragment
import app.util.mapping.ActivityCodeMapper
import kotlin.LazyThreadSafetyMode

class GSPathManager {


    val cache: GSFIFOCache<String, String> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GSFIFOCache<String, String>(5) }

    companion object {
        const val SOCIAL_GAME_KEY = "SOCIAL_GAME_KEY"
        val instance: GSPathManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GSPathManager() }
    }

    fun onResume(activity: Activity) {
        cache.put(SOCIAL_GAME_KEY, ActivityCodeMapper.codeFor(activity::class.java.simpleName))
    }

    fun onResume(fragment: Fragment) {
        cache.put(SOCIAL_GAME_KEY, ActivityCodeMapper.codeFor(fragment::class.java.simpleName))
    }


    fun getPath() {}
}
