/*
 * Stand-in for the maker's base utility library (not served by any registry): shared RxJava 1
 * workers.
 */
package com.quavatro.ingkee.base.utils.rx;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxExecutors {

    public static final Scheduler.Worker Computation = Schedulers.computation().createWorker();

    public static final Scheduler.Worker Io = Schedulers.io().createWorker();
}
