package com.lantarex.ime;

import java.util.concurrent.TimeUnit;

/** Resettable one-shot latch: a = await, b = await with timeout, c = countDown, d = count, e = reset. */
public class CountDownLatch {
    private long count = 1;

    public synchronized void a() throws InterruptedException {
        while (count > 0) {
            wait();
        }
    }

    public synchronized boolean b(long timeout, TimeUnit unit) throws InterruptedException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (count > 0) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    public synchronized void c() {
        if (count > 0 && --count == 0) {
            notifyAll();
        }
    }

    public synchronized long d() {
        return count;
    }

    public synchronized void e() {
        count = 1;
    }
}
