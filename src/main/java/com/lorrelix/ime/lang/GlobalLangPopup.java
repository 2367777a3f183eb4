package com.lorrelix.ime.lang;

import android.content.Context;
import android.widget.PopupWindow;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Popup of the language key listing the global languages. */
public class GlobalLangPopup extends PopupWindow {

    public GlobalLangPopup(Context context, LorrelixSoftKeyboard keyboard) {
        super(context);
        throw new UnsupportedOperationException("GAP");
    }
}
