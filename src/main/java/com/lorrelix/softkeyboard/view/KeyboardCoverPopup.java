package com.lorrelix.softkeyboard.view;

import android.content.Context;

import com.lorrelix.baselibrary.widgets.NightPopupWindow;
import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Popup laid over the keyboard area. */
public class KeyboardCoverPopup extends NightPopupWindow {

    public KeyboardCoverPopup(Context context, LorrelixSoftKeyboard keyboard, int width, int height) {
        super(context);
        throw new UnsupportedOperationException("GAP");
    }
}
