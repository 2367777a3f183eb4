package com.lorrelix.pic.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class EmojiSearchView extends FrameLayout {

    public EmojiSearchView(Context context) {
        super(context);
    }

    public EmojiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isInitialized() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onShow() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onHide() {
        throw new UnsupportedOperationException("GAP");
    }

    public void requestInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void requestFocusInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void clearInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void applySkin() {
        throw new UnsupportedOperationException("GAP");
    }

    public InputConnection getInputConnection() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isInputFocused() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setPanelPadding(int left, int right, int bottom) {
        throw new UnsupportedOperationException("GAP");
    }
}
