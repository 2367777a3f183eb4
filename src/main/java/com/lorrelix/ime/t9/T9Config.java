package com.lorrelix.ime.t9;

import android.content.Context;

import com.lorrelix.keyboard.config.KeyboardConfig;

public class T9Config {

    public static KeyboardConfig create(Context context, boolean numberRow) {
        throw new UnsupportedOperationException("GAP");
    }
}
