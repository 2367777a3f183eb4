package com.lorrelix.ime.cursor;

import com.lorrelix.softkeyboard.KeyboardLayoutView;

public class CursorHelper {
    private static final CursorHelper INSTANCE = new CursorHelper();

    public static CursorHelper getInstance() {
        return INSTANCE;
    }

    /** With automatic capitals switched off, the keyboard drops a shift that came from them. */
    public static void applyTo(KeyboardLayoutView keyboard) {
        if (!INSTANCE.isAutoCapsEnabled()) {
            keyboard.setAutoCaps(false);
        }
    }

    /** The user's auto-capitalisation setting. */
    public boolean isAutoCapsEnabled() {
        return CursorSettings.getInstance().isAutoCapOn();
    }
}
