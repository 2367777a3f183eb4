// Stand-in for Booster instrument (not served): ShadowThread, the thread Booster's transform substitutes.
package com.didiglobal.booster.instrument;

public class ShadowThread extends Thread {
    public ShadowThread(Runnable target, String name) {
        super(target, name);
    }

    public static Thread setThreadName(Thread t, String name) {
        t.setName(name);
        return t;
    }
}
