package com.lorrelix.util;

import android.os.Handler;
import android.os.Looper;

/** Background-thread crashes go to the handler on the main thread; main-thread crashes keep the previous handler. */
public class CrashGuard {

    public static void setHandler(Thread.UncaughtExceptionHandler handler) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (t == Looper.getMainLooper().getThread() && previous != null) {
                previous.uncaughtException(t, e);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> handler.uncaughtException(t, e));
            }
        });
    }
}
