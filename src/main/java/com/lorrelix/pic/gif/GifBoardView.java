package com.lorrelix.pic.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class GifBoardView extends FrameLayout {

    public GifBoardView(Context context) {
        super(context);
    }

    public GifBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(View view, LorrelixSoftKeyboard keyboard, int height) {
        throw new UnsupportedOperationException("GAP");
    }
}
