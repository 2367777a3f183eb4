/*
 * Creates one shared collector on the first getInstance call. The lock makes concurrent first
 * calls still produce a single instance, and setBatchSize stores a size on it.
 */
package com.lorrelix.common.util.info;

import android.content.Context;

public class MetricsCollector {

    private static MetricsCollector instance;
    private int batchSize;

    public static synchronized MetricsCollector getInstance(Context context) {
        if (instance == null) {
            instance = new MetricsCollector();
        }
        return instance;
    }

    public void setBatchSize(int size) {
        batchSize = size;
    }
}
