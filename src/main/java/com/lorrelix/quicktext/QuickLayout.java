package com.lorrelix.quicktext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class QuickLayout extends FrameLayout {

    public QuickLayout(Context context) {
        super(context);
    }

    public QuickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPaste() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPaste(boolean paste) {
        throw new UnsupportedOperationException("GAP");
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }

    public void lock() {
        throw new UnsupportedOperationException("GAP");
    }
}
