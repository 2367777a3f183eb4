package com.lantarex.ime;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background worker for engine work, so queued loads, resets and flag changes keep their order. */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public void executeSerial(Runnable task) {
        worker.execute(task);
    }

    public Object call(int type, Callable<Integer> task) {
        throw new UnsupportedOperationException("GAP");
    }
}
