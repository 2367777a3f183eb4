package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Panel adjusting the night-mode dimming. */
public class NightAdjustView extends FrameLayout {

    public NightAdjustView(Context context) {
        super(context);
    }

    public NightAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
