package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Panel choosing the Arabic layout. */
public class ArLayoutView extends FrameLayout {

    public ArLayoutView(Context context) {
        super(context);
    }

    public ArLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
