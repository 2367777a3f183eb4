package com.lorrelix.softkeyboard.view;

import com.lorrelix.ime.LorrelixSoftKeyboard;

/** Work done each time the keyboard window is shown. */
public class WindowShowHandler {
    private static WindowShowHandler instance;

    public static synchronized WindowShowHandler getInstance() {
        if (instance == null) {
            instance = new WindowShowHandler();
        }
        return instance;
    }

    /** Nothing is queued to run on a show by the features in place. */
    public void onWindowShown(LorrelixSoftKeyboard keyboard) {
    }
}
