/*
 * Sends glide typing analytics through one shared instance. Each event is built on the application
 * instance and submitted immediately.
 */
package com.lorrelix.ime.statistics;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.keyboard.slide.BatchPointers;

public class SlideStatistics {
    private static final SlideStatistics INSTANCE = new SlideStatistics();

    public static SlideStatistics getInstance() {
        return INSTANCE;
    }

    /** One "SlideTrace" event per glide with the number of points traced. */
    public void record(BatchPointers pointers) {
        // The count is sent as text, so 42 points gives "42".
        new EventBuilder(BaseApp.instance).setEventName("SlideTrace").put("points", String.valueOf(pointers.points.size()))
                .submit();
    }
}
