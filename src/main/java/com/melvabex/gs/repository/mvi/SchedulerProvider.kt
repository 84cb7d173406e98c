/*
 * Supplies the main-thread, computation, io and single RxJava schedulers behind one interface.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.Scheduler

interface SchedulerProvider {

    fun mainThread(): Scheduler

    fun computation(): Scheduler

    fun io(): Scheduler

    fun single(): Scheduler


}
