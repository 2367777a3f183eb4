package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Text size settings shown in a dialog. */
public class TextSettingView extends FrameLayout {

    public TextSettingView(Context context) {
        super(context);
    }

    public TextSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
