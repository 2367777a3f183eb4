package com.lorrelix.ime.cursor;

public class AsyncChecker {

    public static String getAsyncState() {
        throw new UnsupportedOperationException("GAP");
    }
}
