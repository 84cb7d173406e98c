/*
 * Stand-in for the maker's network library (not served by any registry): the RxJava 1 scheduler
 * network calls are made on.
 */
package app.sdk.core.network.http;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ThreadUtils {

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }
}
