package com.lorrelix.ime.statistics;

import com.lorrelix.baselibrary.Analytics;

/** Reports the install channel as an analytics user property. */
public class ChannelReporter {

    public static void report(String channel) {
        Analytics.setUserProperty("channel", channel);
    }
}
