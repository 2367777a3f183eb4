package com.lorrelix.common.util.info;

import android.content.Context;

public class MetricsCollector {

    public static MetricsCollector getInstance(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setBatchSize(int size) {
        throw new UnsupportedOperationException("GAP");
    }
}
