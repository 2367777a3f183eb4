package com.lorrelix.softkeyboard.view;

import android.content.Context;

import com.lorrelix.baselibrary.widgets.NightPopupWindow;
import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Popup laid over the keyboard area. */
public class KeyboardCoverPopup extends NightPopupWindow {

    /** A plain dimmed layer the keyboard's size that takes the keys' touches; Back or a tap closes it. */
    public KeyboardCoverPopup(Context context, LorrelixSoftKeyboard keyboard, int width, int height) {
        super(context);
        android.view.View cover = new android.view.View(context);
        cover.setBackgroundColor(0x99000000);
        cover.setOnClickListener(v -> dismiss());
        setContentView(cover);
        setWidth(width);
        setHeight(height);
    }
}
