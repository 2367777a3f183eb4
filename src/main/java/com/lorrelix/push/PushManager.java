package com.lorrelix.push;

import android.content.Context;

/** Push messages. No push service is available here, so starting it has nothing to connect to. */
public class PushManager {
    private static PushManager instance;

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void start() {
    }

    public void register() {
    }
}
