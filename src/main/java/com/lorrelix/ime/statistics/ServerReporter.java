package com.lorrelix.ime.statistics;

/** Reports the daily state to the app's own server. */
public class ServerReporter {
    private static final ServerReporter INSTANCE = new ServerReporter();

    public static ServerReporter getInstance() {
        return INSTANCE;
    }

    public void report(boolean daily, String appKey) {
        throw new UnsupportedOperationException("GAP");
    }
}
