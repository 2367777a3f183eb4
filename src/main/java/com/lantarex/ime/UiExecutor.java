/*
 * Posts tasks to a Handler on the main looper, so they run later on the main thread, even when
 * posted from it.
 */
package com.lantarex.ime;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public class UiExecutor {
    private static final UiExecutor INSTANCE = new UiExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UiExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
