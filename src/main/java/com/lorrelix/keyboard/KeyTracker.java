package com.lorrelix.keyboard;

/** State of one touch on a key: whether its long press or key repeat already acted. */
public class KeyTracker {
    private boolean handled;
    boolean repeated;

    public void onLongPressHandled() {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }
}
