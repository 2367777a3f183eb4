/*
 * Wraps one single-thread executor; execute and post both queue there, so all tasks run one at a
 * time in submission order.
 */
package com.lantarex.ime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background worker for the mapping engine. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public void post(Runnable task) {
        worker.execute(task);
    }
}
