package com.lorrelix.softkeyboard.replacefont;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.view.KeyboardViewContainerView;

/** Font helper panel: fancy-font versions of the typed text, with its own edit box. */
public class FontHelperView extends FrameLayout {

    public FontHelperView(Context context) {
        super(context);
    }

    public FontHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LorrelixSoftKeyboard keyboard, KeyboardViewContainerView container) {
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

    public void refresh(boolean force) {
        throw new UnsupportedOperationException("GAP");
    }

    public void refreshFonts() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setHorizontalPadding(int left, int right) {
        throw new UnsupportedOperationException("GAP");
    }

    public void showInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void hideInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setInputText(String text) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isEmptyInput() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onDelete() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onKeyChar(char c) {
        throw new UnsupportedOperationException("GAP");
    }

    public void onComposingText(String text) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isEditing() {
        throw new UnsupportedOperationException("GAP");
    }

    public void openEditing() {
        throw new UnsupportedOperationException("GAP");
    }

    public void closeEditing() {
        throw new UnsupportedOperationException("GAP");
    }

    public InputConnection getEditInputConnection() {
        throw new UnsupportedOperationException("GAP");
    }
}
