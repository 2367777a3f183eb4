package com.lorrelix.util;

public class UmengLogger {

    public static void log(String event) {
        throw new UnsupportedOperationException("GAP");
    }
}
