/*
 * A KeyboardView whose measured width is whatever the parent offers and whose height is a stored
 * size scaled by a percentage. It also hands out the inherited event listener and declares a
 * callback for long presses on action keys.
 */
package com.lorrelix.keyboard;

import android.content.Context;
import android.util.AttributeSet;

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
        return listener;
    }

    protected void applyKeyboardSize() {
        // Asking for layout makes onMeasure run again, so it picks up new values of keyboardSize
        // and sizePercent.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer math, e.g. keyboardSize 600 at sizePercent 85 gives 510 px. Both fields default
        // to 0, so the height is 0 until they are set.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), keyboardSize * sizePercent / 100);
    }

    public interface LongPressListener {
        boolean onActionKeyLongPress(Keyboard.Key key);
    }
}
