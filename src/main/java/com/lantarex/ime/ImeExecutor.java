/*
 * Shares one single-thread executor, so tasks passed to execute run one at a time in the order
 * given.
 */
package com.lantarex.ime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImeExecutor {
    private static final ImeExecutor INSTANCE = new ImeExecutor();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static ImeExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }
}
