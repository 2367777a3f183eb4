package com.lorrelix.keyboard;

import android.content.Context;
import android.content.res.Configuration;

public class Environment {
    private static final Environment INSTANCE = new Environment();

    public static Environment getInstance() {
        return INSTANCE;
    }

    public void update(Configuration configuration, Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public int getKeyboardHeight(boolean base) {
        throw new UnsupportedOperationException("GAP");
    }
}
