package com.lorrelix.softkeyboard.toolbar;

import android.view.MotionEvent;
import android.view.View;

/** Calls onRepeat on press, then again after initialDelay and every interval while held. */
public abstract class TouchRepeatListener implements View.OnTouchListener {
    private final int initialDelay;
    private final int interval;

    public TouchRepeatListener(int initialDelay, int interval) {
        this.initialDelay = initialDelay;
        this.interval = interval;
    }

    public abstract void onPressed();

    public abstract void onRepeat(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        throw new UnsupportedOperationException("GAP");
    }
}
