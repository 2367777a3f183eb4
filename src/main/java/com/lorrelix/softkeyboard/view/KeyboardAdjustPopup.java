package com.lorrelix.softkeyboard.view;

import android.view.ViewGroup;

import com.lorrelix.baselibrary.widgets.NightPopupWindow;
import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Popup for adjusting the keyboard height and one-hand mode. */
public class KeyboardAdjustPopup extends NightPopupWindow {

    public KeyboardAdjustPopup(LorrelixSoftKeyboard keyboard, ViewGroup container, int toolbarHeight, int orientation) {
        super(keyboard);
        throw new UnsupportedOperationException("GAP");
    }

    public void show() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isChanged() {
        throw new UnsupportedOperationException("GAP");
    }
}
