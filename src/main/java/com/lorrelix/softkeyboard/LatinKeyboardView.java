/*
 * Keyboard view that reroutes some gestures. A swipe that starts inside the layout's swipe key
 * goes to a GestureListener. A long press on certain keys goes to the event listener or the
 * long-press listener. Anything else falls back to the parent view. Both constructors clear the
 * background and set the size fields from the floating state, a saved preference and the
 * environment's heights. setKeyboardHeight can replace the size later.
 */
package com.lorrelix.softkeyboard;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.keyboard.Environment;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.keyboard.KeyboardEventListener;
import com.lorrelix.keyboard.KeyTracker;
import com.lorrelix.keyboard.LorrelixKeyboardView;
import com.lorrelix.keyboard.floating.FloatingKeyboardUtils;
import com.lorrelix.sound.R;

public class LatinKeyboardView extends LorrelixKeyboardView {

    public static final int KEYCODE_CUSTOM = -100;


    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        initKeyboardSize(context);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackground(null);
        initKeyboardSize(context);
    }

    @Override
    protected void handleSwipeLeft(MotionEvent start, MotionEvent end) {

        // Assumes the current keyboard is a KeyboardLayoutView. Only the point where the swipe
        // starts is tested, and the end point is ignored.
        Keyboard.Key key = ((KeyboardLayoutView) getKeyboard()).getSwipeKey();
        // Rect excludes its right and bottom edges. A key at x 100 with width 50 therefore takes
        // starts at x 100 through 149, and a start at x 150 falls through to the parent.
        if (key != null && new Rect(key.x, key.y, key.x + key.width, key.y + key.height).contains((int) start.getX(), (int) start.getY())) {
            KeyboardEventListener listener = getKeyboardEventListener();
            // A listener that is not a GestureListener gets no swipe callback, so the swipe goes
            // to the parent handling.
            if (listener != null && listener instanceof GestureListener) {
                GestureListener gestureListener = (GestureListener) listener;
                gestureListener.onSwipeLeft();
                return;
            }
        }

        super.handleSwipeLeft(start, end);
    }

    @Override
    protected void handleSwipeRight(MotionEvent start, MotionEvent end) {
        // Same rule as the left swipe: the start must fall inside the swipe key's rectangle.
        Keyboard.Key key = ((KeyboardLayoutView) getKeyboard()).getSwipeKey();
        if (key != null && new Rect(key.x, key.y, key.x + key.width, key.y + key.height).contains((int) start.getX(), (int) start.getY())) {
            KeyboardEventListener listener = getKeyboardEventListener();
            if (listener != null && listener instanceof GestureListener) {
                GestureListener gestureListener = (GestureListener) listener;
                gestureListener.onSwipeRight();
                return;
            }
        }
        super.handleSwipeRight(start, end);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key, boolean isSticky, @NonNull KeyTracker tracker) {
        // Only the key's first code decides where the long press goes.
        int primaryCode = key.codes[0];

        // Long press on delete or on a space key without label goes to the keyboard listener
        if (primaryCode == -7 || (primaryCode == 32 && TextUtils.isEmpty(key.label))) {
            // Returns whatever the listener returns. With no listener, the key moves on to the
            // checks below.
            KeyboardEventListener listener = getKeyboardEventListener();
            if (listener != null)
                return listener.onKeyLongPress(key);
        }

        // Code 10 and function or special keys go to longPressListener. The tracker is told the
        // press was handled whatever the listener returns. With no such listener, the parent
        // handles it.
        if (primaryCode == 10 || key.isFunctionKey || key.isSpecialKey) {
            if (longPressListener != null) {
                boolean handled = longPressListener.onActionKeyLongPress(key);
                tracker.onLongPressHandled();
                return handled;
            }
        }

        return super.onLongPress(key, isSticky, tracker);
    }

    public void setKeyboardHeight(int size) {
        // Stores the new size in the inherited field, then has the parent apply it.
        keyboardSize = size;
        applyKeyboardSize();
    }

    private void initKeyboardSize(Context context) {
        sizePercent = 100;
        // The base size comes from the environment's height with true, and the working size from
        // the height with false.
        keyboardBaseSize = Environment.getInstance().getKeyboardHeight(true);
        if (FloatingKeyboardUtils.isFloating()) {
            // When floating, the saved preference is ignored, and the size is always the d_4
            // dimension plus the environment height.
            keyboardSize = (int) ResourceUtils.getDimension(R.dimen.d_4);
            keyboardSize += Environment.getInstance().getKeyboardHeight(false);
        } else {
            // When docked, the saved DEFAULT_KEYBOARD_SIZE is used, falling back to the same d_4
            // plus height sum.
            keyboardSize = PrefsUtil.getInt(context, "DEFAULT_KEYBOARD_SIZE", (int) ResourceUtils.getDimension(R.dimen.d_4) + Environment.getInstance().getKeyboardHeight(false));
        }
    }

    /**
     * The listener type the swipe handlers check for. It adds left and right swipe callbacks to
     * the long-press callback.
     */
    public interface GestureListener extends KeyboardEventListener {
        void onSwipeRight();

        void onSwipeLeft();

        @Override
        boolean onKeyLongPress(final Keyboard.Key key);
    }

}
