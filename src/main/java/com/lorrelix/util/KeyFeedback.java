package com.lorrelix.util;

import android.view.View;

public class KeyFeedback {

    public static void play(int primaryCode, View view) {
        throw new UnsupportedOperationException("GAP");
    }
}
