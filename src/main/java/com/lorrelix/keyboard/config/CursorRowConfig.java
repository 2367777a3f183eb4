/*
 * Reads whether IS_CURSOR_ROW is set in preferences, through one shared instance; false when never
 * stored.
 */
package com.lorrelix.keyboard.config;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class CursorRowConfig {
    public static final CursorRowConfig instance = new CursorRowConfig();

    public boolean isEnabled() {
        return PrefsUtil.getBoolean("IS_CURSOR_ROW", false);
    }
}
