package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Calculator panel. */
public class CalculateView extends FrameLayout {

    public CalculateView(Context context) {
        super(context);
    }

    public CalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
