package com.lorrelix.push;

import android.content.Context;

public class PushManager {

    public static PushManager getInstance(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public void start() {
        throw new UnsupportedOperationException("GAP");
    }

    public void register() {
        throw new UnsupportedOperationException("GAP");
    }
}
