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

    public boolean isAutoCapsEnabled() {
        throw new UnsupportedOperationException("GAP");
    }
}
