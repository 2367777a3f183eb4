package com.lorrelix.ime;

import android.view.inputmethod.EditorInfo;

import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

/** Builds the keyboards and switches between them. */
public class KeyboardSwitcher {
    public KeyboardLayoutView getCurrentKeyboard() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getCurrentKeyboardId() {
        throw new UnsupportedOperationException("GAP");
    }

    public KeyboardLayoutView[] getKeyboards() {
        throw new UnsupportedOperationException("GAP");
    }

    public KeyboardLayoutView[] getExtraKeyboards() {
        throw new UnsupportedOperationException("GAP");
    }

    public Keyboard findKeyboard(String id) {
        throw new UnsupportedOperationException("GAP");
    }

    public void switchTo(EditorInfo info, String keyboardId) {
        throw new UnsupportedOperationException("GAP");
    }

    public void applyEditorInfo(EditorInfo info) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void release() {
        throw new UnsupportedOperationException("GAP");
    }
}
