package com.lorrelix.baseapp;

import android.content.Context;

public class AppStateTracker {

    private static final AppStateTracker INSTANCE = new AppStateTracker();

    public static AppStateTracker getInstance() {
        return INSTANCE;
    }

    public void onWindowShown() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onWindowHidden(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void flush() {
        throw new UnsupportedOperationException("GAP");
    }
}
