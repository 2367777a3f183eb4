package com.lorrelix.softkeyboard.view;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.softkeyboard.LatinKeyboardLayout;

public class CursorRowFactory {

    public static CursorRowView create(LorrelixSoftKeyboard keyboard, LatinKeyboardLayout keyboardFrame) {
        throw new UnsupportedOperationException("GAP");
    }
}
