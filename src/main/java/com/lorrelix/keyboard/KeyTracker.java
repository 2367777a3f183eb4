package com.lorrelix.keyboard;

public class KeyTracker {

    public void onLongPressHandled() {
        throw new UnsupportedOperationException("GAP");
    }
}
