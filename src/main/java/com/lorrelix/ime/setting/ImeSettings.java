/*
 * Reads five per-feature switches from preferences through one shared instance. Each counts as on
 * when never stored, and this class only reads the switches, never writes them.
 */
package com.lorrelix.ime.setting;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class ImeSettings {
    private static final ImeSettings INSTANCE = new ImeSettings();

    public static ImeSettings getInstance() {
        return INSTANCE;
    }

    public boolean isInsOn() {
        return PrefsUtil.getBoolean("IME_SETTING_INS_ON", true);
    }

    public boolean isUrlOn() {
        return PrefsUtil.getBoolean("IME_SETTING_URL_ON", true);
    }

    public boolean isPswOn() {
        return PrefsUtil.getBoolean("IME_SETTING_PSW_ON", true);
    }

    public boolean isEmailOn() {
        return PrefsUtil.getBoolean("IME_SETTING_EMAIL_ON", true);
    }

    public boolean isEmojiOn() {
        return PrefsUtil.getBoolean("IME_SETTING_EMOJI_ON", true);
    }
}
