package com.lorrelix.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LorrelixKeyboardView extends KeyboardView {

    protected LongPressListener longPressListener;
    protected int keyboardSize;
    protected int sizePercent;
    protected int keyboardBaseSize;

    public LorrelixKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LorrelixKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardEventListener getKeyboardEventListener() {
        throw new UnsupportedOperationException("GAP");
    }

    protected void handleSwipeLeft(MotionEvent start, MotionEvent end) {
        throw new UnsupportedOperationException("GAP");
    }

    protected void handleSwipeRight(MotionEvent start, MotionEvent end) {
        throw new UnsupportedOperationException("GAP");
    }

    protected boolean onLongPress(Keyboard.Key key, boolean isSticky, KeyTracker tracker) {
        throw new UnsupportedOperationException("GAP");
    }

    protected void applyKeyboardSize() {
        throw new UnsupportedOperationException("GAP");
    }

    public interface LongPressListener {
        boolean onActionKeyLongPress(Keyboard.Key key);
    }
}
