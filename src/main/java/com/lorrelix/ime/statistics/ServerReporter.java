package com.lorrelix.ime.statistics;

/** The daily state for the app's own server; nothing is sent. */
public class ServerReporter {
    private static final ServerReporter INSTANCE = new ServerReporter();

    public static ServerReporter getInstance() {
        return INSTANCE;
    }

    public void report(boolean daily, String appKey) {
    }
}
