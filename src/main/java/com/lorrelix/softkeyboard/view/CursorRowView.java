package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Row of cursor keys above the keyboard. */
public class CursorRowView extends FrameLayout {

    public CursorRowView(Context context) {
        super(context);
    }

    public CursorRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
