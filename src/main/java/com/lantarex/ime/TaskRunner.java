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

    /** Runs task on the worker after the queued work and waits for its result: key input (type 1) up to 1 s. */
    public Object call(int type, Callable<Integer> task) {
        BlockingResult result = new BlockingResult();
        worker.execute(() -> {
            try {
                result.setResult(task.call());
            } catch (Exception e) {
                result.setResult(0);
            }
        });
        return type == 1 ? result.awaitResultTimeout(0, 1000) : result.awaitResult(0);
    }
}
