package com.lorrelix.util;

public class CrashGuard {

    public static void setHandler(Thread.UncaughtExceptionHandler handler) {
        throw new UnsupportedOperationException("GAP");
    }
}
