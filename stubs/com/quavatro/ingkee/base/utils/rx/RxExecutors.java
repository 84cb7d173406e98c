/*
 * Stand-in for the maker's base utility library (not served by any registry): shared RxJava 1
 * workers and the I/O executor.
 */
package com.quavatro.ingkee.base.utils.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxExecutors {

    public static final Scheduler.Worker Computation = Schedulers.computation().createWorker();

    public static final Executor Io = Executors.newCachedThreadPool();
}
