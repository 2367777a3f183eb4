/*
 * Reads three keyboard switches through one shared instance. Each call asks PrefsUtil again, and
 * every switch counts as on when it was never stored.
 */
package com.lorrelix.ime.cursor;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class CursorSettings {
    private static final CursorSettings INSTANCE = new CursorSettings();

    public static CursorSettings getInstance() {
        return INSTANCE;
    }

    public boolean isSymbolSpaceOn() {
        return PrefsUtil.getBoolean("SETTING_SYMBOL_SPACE_DELETE", true);
    }

    public boolean isAutoCapOn() {
        return PrefsUtil.getBoolean("IS_KZ_AUTO_CAPS", true);
    }

    public boolean isAutoSuggestOn() {
        return PrefsUtil.getBoolean("SETTING_AUTO_SUGGEST", true);
    }
}
