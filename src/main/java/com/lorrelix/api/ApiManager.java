package com.lorrelix.api;

public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /** Reports go out as they are made; nothing waits for the window to hide. */
    public void flush() {
    }
}
