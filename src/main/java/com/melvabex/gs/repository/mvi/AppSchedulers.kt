/*
 * Maps each SchedulerProvider method onto the matching library scheduler, adding no wrapping or
 * caching of its own.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Production SchedulerProvider that hands out the standard RxJava and Android schedulers.
 */
class AppSchedulers : SchedulerProvider {
    /**
     * Runs work on the Android main thread, where views may be touched.
     */
    override fun mainThread(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    override fun io(): Scheduler {
        return Schedulers.io()
    }

    /**
     * Backed by one shared thread, so tasks run in submission order.
     */
    override fun single(): Scheduler {
        return Schedulers.single()
    }
}
