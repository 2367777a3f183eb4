package com.lorrelix.util;

public class DownloadReporter {

    public static void report(long costMillis, long size, String type) {
        throw new UnsupportedOperationException("GAP");
    }
}
