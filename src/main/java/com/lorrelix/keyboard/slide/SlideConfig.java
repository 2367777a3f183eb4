/*
 * Glide settings kept in preferences under fixed keys: mode, the on/off switch, a changer value
 * and a colour. They are read and written through one shared instance, and each defaults to 0 or
 * false when never stored.
 */
package com.lorrelix.keyboard.slide;

import com.lorrelix.baselibrary.utils.PrefsUtil;

public class SlideConfig {
    private static final SlideConfig INSTANCE = new SlideConfig();
    private static final String MODE_KEY = "SLIDE_MODE";
    private static final String OPEN_KEY = "SP_SLIDE_INPUT_OPEN";

    public static SlideConfig getInstance() {
        return INSTANCE;
    }

    public int getSlideMode() {
        return PrefsUtil.getInt(MODE_KEY, 0);
    }

    public void setSlideMode(int mode) {
        PrefsUtil.putInt(MODE_KEY, mode);
    }

    public void setSlideEnabled(boolean enabled) {
        PrefsUtil.putBoolean(OPEN_KEY, enabled);
    }

    public boolean isOpen() {
        return PrefsUtil.getBoolean(OPEN_KEY, false);
    }

    public int getChanger() {
        return PrefsUtil.getInt("SLIDE_CHANGER", 0);
    }

    public boolean isDefaultColor() {
        // A stored colour of 0 means the default, so a stored 0 cannot be told apart from an unset
        // colour.
        return getColorValue() == 0;
    }

    public int getColorValue() {
        return PrefsUtil.getInt("SLIDE_COLOR", 0);
    }
}
