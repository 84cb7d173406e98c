/*
 * Puts a logger in front of the process's default uncaught-exception handler: init installs the
 * singleton and remembers the handler it replaced, and each crash is logged, then passed on to
 * that handler.
 */
package com.obronix.common.core.crash;

import android.content.Context;

import app.log.Logger;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class NvwaCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final NvwaCrashHandler instance = new NvwaCrashHandler();

    private Thread.UncaughtExceptionHandler previous;

    public static NvwaCrashHandler getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        // Without this check a second init would record this handler as previous and pass each
        // crash back to itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.e("NvwaCrashHandler", "uncaught in " + thread.getName() + ": " + e);
        // With no earlier handler, logging is all that happens.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
