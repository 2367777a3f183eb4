package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Panel choosing the Kazakh Latin row count. */
public class KzRowView extends FrameLayout {

    public KzRowView(Context context) {
        super(context);
    }

    public KzRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View contentView, LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
