/*
 * A latch starting at 1 that waiting threads block on until countDown opens it, and that reset
 * closes again for reuse.
 */
package com.lantarex.ime;

import java.util.concurrent.TimeUnit;

/** Resettable one-shot latch. */
public class CountDownLatch {
    private long count = 1;

    public synchronized void await() throws InterruptedException {
        while (count > 0) {
            wait();
        }
    }

    public synchronized boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (count > 0) {
            // The time left is recomputed after each wakeup, so early wakeups wait only for the
            // rest; a 500 ms wait with countDown at 200 ms returns true.
            long left = end - System.currentTimeMillis();
            // Stops before reaching wait(0), which would wait with no limit.
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    public synchronized void countDown() {
        if (count > 0 && --count == 0) {
            notifyAll();
        }
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized void reset() {
        count = 1;
    }
}
