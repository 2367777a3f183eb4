package com.lorrelix.ime.statistics;

import com.lorrelix.keyboard.slide.BatchPointers;

public class SlideStatistics {
    private static final SlideStatistics INSTANCE = new SlideStatistics();

    public static SlideStatistics getInstance() {
        return INSTANCE;
    }

    public void record(BatchPointers pointers) {
        throw new UnsupportedOperationException("GAP");
    }
}
