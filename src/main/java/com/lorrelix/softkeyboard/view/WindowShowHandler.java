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

    /** On the Turkish keyboard, the first-launch guide to the layout picker; from a later show on, the settings guide. */
    public void onWindowShown(LorrelixSoftKeyboard keyboard) {
        if (keyboard.getKeyboardConfig().getImeCode() == 3) {
            Qft9GuideState.getInstance().showGuide(keyboard);
        }
        if (keyboard.hasShownBefore()) {
            keyboard.showFeatureGuide("settings");
        }
    }
}
