package com.lorrelix.ime.cursor;

import com.lorrelix.softkeyboard.KeyboardLayoutView;

public class CursorHelper {
    private static final CursorHelper INSTANCE = new CursorHelper();

    public static CursorHelper getInstance() {
        return INSTANCE;
    }

    public static void applyTo(KeyboardLayoutView keyboard) {
        throw new UnsupportedOperationException("GAP");
    }

    /** The user's auto-capitalisation setting. */
    public boolean isAutoCapsEnabled() {
        return CursorSettings.getInstance().isAutoCapOn();
    }
}
