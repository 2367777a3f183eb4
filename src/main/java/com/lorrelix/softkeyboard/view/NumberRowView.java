package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Row of digit keys above the keyboard. */
public class NumberRowView extends FrameLayout {

    public NumberRowView(Context context) {
        super(context);
    }

    public NumberRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
