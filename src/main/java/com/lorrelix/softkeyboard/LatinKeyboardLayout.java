package com.lorrelix.softkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The frame holding the keyboard view. */
public class LatinKeyboardLayout extends FrameLayout {

    public LatinKeyboardLayout(Context context) {
        super(context);
    }

    public LatinKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The side panel next to the keys, or null: the layouts in use have none. */
    public View getSideView() {
        return null;
    }
}
