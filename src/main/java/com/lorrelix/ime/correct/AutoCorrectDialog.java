package com.lorrelix.ime.correct;

import android.app.Dialog;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** The one-time auto-correct prompt; built by AutoCorrectHelper. */
public class AutoCorrectDialog {

    public static Dialog show(LorrelixSoftKeyboard keyboard, int keyboardIndex) {
        return AutoCorrectHelper.createAutoCorrectDialog(keyboard, keyboardIndex);
    }
}
