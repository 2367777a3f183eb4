package com.lorrelix.ime.setting;

import android.content.Context;

/** Which input helper types (by editor kind) the user keeps on. */
public class InputHelperSettings {
    private static final InputHelperSettings INSTANCE = new InputHelperSettings();

    public static InputHelperSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public void disable(Context context, int type) {
        throw new UnsupportedOperationException("GAP");
    }
}
