/*
 * Hands one value from a producer thread to a waiting thread through a latch. setResult stores the
 * value and counts the latch down under its monitor. The await methods block until then and return
 * the value, or the caller's default if interrupted. reset clears the value and rearms the latch
 * for the next round. When the timed wait runs out, it finishes the CandidateManager engine, sets
 * Engine.bpeEnabledFlag and, on a T9 keyboard, records IS_T9_TIMEOUT, then waits again.
 */
package com.lantarex.ime;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.t9.T9KeyboardHelper;

import java.util.concurrent.TimeUnit;

public class BlockingResult {
    private final CountDownLatch latch = new CountDownLatch();
    private Object result;

    public Object awaitResult(Object defaultResult) {
        try {
            latch.await();
            return result;
        } catch (InterruptedException ignored) {
        }
        return defaultResult;
    }

    public Object awaitResultTimeout(Object defaultResult, long timeout) {
        try {
            if (latch.await(timeout, TimeUnit.MILLISECONDS)) {
                Engine.bpeEnabledFlag = false;
                return result;
            } else {
                CandidateManager.getInstance(BaseApp.instance).finishEngine();
                Engine.bpeEnabledFlag = true;
                if (T9KeyboardHelper.getInstance().isT9Keyboard()) {
                    PrefsUtil.putDefaultBoolean("IS_T9_TIMEOUT", true);
                }
                // The second wait is capped at Integer.MAX_VALUE milliseconds, about 24.8 days, so
                // the late result is still returned once it arrives.
                if (latch.await(Integer.MAX_VALUE, TimeUnit.MILLISECONDS)) {
                    return result;
                }
            }
        } catch (InterruptedException ignored) {
        }
        return defaultResult;
    }

    public void await() {
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }

    public void reset() {
        result = null;
        latch.reset();
    }

    /**
     * Under the latch monitor, the result is stored and the latch counted down only while its
     * count is positive; otherwise the value is dropped.
     */
    public void setResult(Object result) {
        synchronized (latch) {
            if (latch.getCount() > 0) {
                this.result = result;
                latch.countDown();
            }
        }
    }
}
