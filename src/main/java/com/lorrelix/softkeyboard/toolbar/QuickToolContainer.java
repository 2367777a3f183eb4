package com.lorrelix.softkeyboard.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** The quick-tool row above the keyboard. */
public class QuickToolContainer extends FrameLayout {

    public QuickToolContainer(Context context) {
        super(context);
    }

    public QuickToolContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isInitialized() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPasteSelected(boolean selected) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onQuickLayoutClosed() {
        throw new UnsupportedOperationException("GAP");
    }
}
