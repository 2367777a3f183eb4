/*
 * Turns a held touch into repeated steps: the press does one step at once, then a self-reposting
 * runnable keeps stepping until the finger lifts or the touch is cancelled.
 */
package com.lorrelix.softkeyboard.toolbar;

import android.view.MotionEvent;
import android.view.View;

/** Calls onRepeat on press, then again after initialDelay and every interval while held. */
public abstract class TouchRepeatListener implements View.OnTouchListener {
    private final int initialDelay;
    private final int interval;
    /**
     * The pressed view; the runnable steps on it and reposts itself on it.
     */
    private View held;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            onRepeat(held);
            held.postDelayed(this, interval);
        }
    };

    public TouchRepeatListener(int initialDelay, int interval) {
        this.initialDelay = initialDelay;
        this.interval = interval;
    }

    public abstract void onPressed();

    public abstract void onRepeat(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                held = view;
                view.setPressed(true);
                onPressed();
                onRepeat(view);
                // Later steps start after initialDelay, and each run queues the next one interval
                // later.
                view.postDelayed(repeat, initialDelay);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the queued runnable ends the chain of reposts.
                view.removeCallbacks(repeat);
                view.setPressed(false);
                return true;
            default:
                // Moves are consumed too, so the rest of the gesture stays with this view.
                return true;
        }
    }
}
