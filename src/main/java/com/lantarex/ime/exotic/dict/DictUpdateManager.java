package com.lantarex.ime.exotic.dict;

import android.content.Context;

/** Checks the server for newer dictionaries and downloads them. */
public class DictUpdateManager {
    private static final DictUpdateManager INSTANCE = new DictUpdateManager();

    public static DictUpdateManager getInstance() {
        return INSTANCE;
    }

    private Context context;

    /** Keeps the app context for the update checks. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
