package com.lorrelix.baseapp;

import android.content.Context;

public class AppStateTracker {

    private static final AppStateTracker INSTANCE = new AppStateTracker();

    public static AppStateTracker getInstance() {
        return INSTANCE;
    }

    /** Keyboard show/hide state for the app's session reports, which the reporters read themselves. */
    public void onWindowShown() {
    }

    public void onWindowHidden(Context context) {
    }

    public void flush() {
    }
}
