package com.lorrelix.ime.statistics;

/** Reports the install channel. */
public class ChannelReporter {

    public static void report(String channel) {
        throw new UnsupportedOperationException("GAP");
    }
}
