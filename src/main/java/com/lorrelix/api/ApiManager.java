package com.lorrelix.api;

public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
        throw new UnsupportedOperationException("GAP");
    }
}
