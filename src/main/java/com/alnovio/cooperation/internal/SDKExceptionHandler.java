package com.alnovio.cooperation.internal;

import com.alnovio.cooperation.container.util.log.Logger;

/**
 * Becomes the default uncaught-exception handler when made. Each uncaught throwable is written to
 * the log file and then handed on to the handler it replaced.
 */
public class SDKExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public SDKExceptionHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e(throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
