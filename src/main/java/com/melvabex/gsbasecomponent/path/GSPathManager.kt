/*
 * Keeps a short trail of page codes for the last five pages and renders it as one dash-joined
 * string. Activities and fragments append their mapped code on resume, addPath appends a raw code,
 * and removePage drops a fragment's latest code. All of them act on one lazily built PathQueue
 * held by the shared instance, which enforces the size limit and the filter.
 */
package com.melvabex.gsbasecomponent.path

import android.app.Activity
import android.util.Log
import androidx.fragment.app.Fragment
import app.util.mapping.ActivityCodeMapper
import app.common.ui.ModeHolder
import java.util.ArrayDeque

class GSPathManager {
    companion object {
        const val MAX_SIZE = 5
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GSPathManager() }
        val instance: GSPathManager
            get()= instanceLazy.value

        /** The instance as callers that ask for getInstance() name it. */
        @JvmName("instanceOf")
        fun getInstance(): GSPathManager = instance
        /** The pages the user came through, which the trackers name a click's source. */
        fun current(): String = instance.path
        const val PATH_FILTER = "path_filter"
    }

    private val cacheDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PathQueue() }

    /**
     * This deque ignores any element containing PATH_FILTER and evicts the head once it holds
     * MAX_SIZE items. With addLast this keeps the newest five, so adding F to A,B,C,D,E gives
     * B,C,D,E,F.
     */
    private class PathQueue : ArrayDeque<String>() {
        override fun addFirst(e: String) {
            if (e.contains (PATH_FILTER)){
                return
            }
            if (size == MAX_SIZE) {
                removeFirst()
            }
            super.addFirst(e)
        }

        override fun addLast(e: String) {
            if (e.contains (PATH_FILTER)){
                return
            }
            if (size == MAX_SIZE) {
                removeFirst()
            }
            super.addLast(e)
        }

        override fun toString(): String {
            return with(iterator()) {
                if (!hasNext()) {
                    // An empty trail still renders as five zero groups.
                    return "000-000-000-000-000"
                }
                buildString {
                    while (true) {
                        val e = next()
                        append(e)
                        if (!hasNext()) {
                            // Returns the joined text from the outer toString, so A01 and B02 give
                            // A01-B02.
                            return toString()
                        }
                        append('-')
                    }
                }
            }
        }
    }

    fun onResume(activity: Activity) {

        getCache2().addLast(ActivityCodeMapper.codeFor(activity.javaClass.simpleName))
        if (ModeHolder.isModeTwo()) {
            Log.i("GSPathManager",getPath())
        }
    }
    fun onResume(fragment: Fragment) {

        getCache2().addLast(ActivityCodeMapper.codeFor(fragment.javaClass.simpleName))
        if (ModeHolder.isModeTwo()) {
            Log.i("GSPathManager",getPath())
        }
    }

    /**
     * Takes the fragment's latest code back out of the path when the page goes away.
     */
    fun removePage(fragment: Fragment) {
        // If the code is absent, the queue is left unchanged.
        getCache2().removeLastOccurrence(ActivityCodeMapper.instance.codeFor(fragment.javaClass.simpleName))
    }

    fun addPath(path: String) {
        // Only codes of at most three characters are kept, and longer ones are silently dropped.
        if (path.length > 3){
           return
        }
        getCache2().addLast(path)
        if (ModeHolder.isModeTwo()) {
            Log.i("GSPathManager",getPath())
        }
    }

    fun getPath(): String {
        return getCache2().toString()
    }

    /** The same path for callers that read it as a property. */
    val path: String
        @JvmName("pathText") get() = getPath()

    private fun getCache2() = cacheDelegate.value

}
