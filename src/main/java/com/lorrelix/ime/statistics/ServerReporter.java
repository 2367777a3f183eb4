package com.lorrelix.ime.statistics;

/** Reports the daily state to the app's own server; a stand-in that sends nothing, as that server can't be had. */
public class ServerReporter {
    private static final ServerReporter INSTANCE = new ServerReporter();

    public static ServerReporter getInstance() {
        return INSTANCE;
    }

    public void report(boolean daily, String appKey) {
    }
}
