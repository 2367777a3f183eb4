/*
 * Keeps the one-hand layout as two preference ints, a mode and a horizontal offset, plus a side
 * margin of a fifth of the screen width. getVerticalLayout, getLayoutMode and getHandMode all
 * return the mode; getLayoutOffset returns the offset. savedMode is a separate static field held
 * only in memory.
 */
package com.lorrelix.keyboard.config;

public class LayoutConfig {
    private static final LayoutConfig INSTANCE = new LayoutConfig();
    private static int savedMode;

    public static LayoutConfig getInstance() {
        return INSTANCE;
    }

    public static int getSavedMode() {
        return savedMode;
    }

    public static void setSavedMode(int mode) {
        savedMode = mode;
    }

    public boolean isOneHand() {
        // Any non-zero mode counts as one-hand, not just 10 or 20.
        return getOneHandMode() != 0;
    }

    public boolean isOneHandMode() {
        return isOneHand();
    }

    /** 0 full width, 10 right hand, 20 left hand. */
    public int getOneHandMode() {
        return com.lorrelix.baselibrary.utils.PrefsUtil.getInt("ONE_HAND_MODE", 0);
    }

    public int getHandMode() {
        return getOneHandMode();
    }

    public void setOneHandMode(int mode) {
        com.lorrelix.baselibrary.utils.PrefsUtil.putInt("ONE_HAND_MODE", mode);
    }

    /** The empty side beside a one-hand keyboard: a fifth of the screen width (the keys keep four fifths). */
    public int getSideMargin() {
        // Integer division: a display 1080 px wide gives 216. BaseApp.instance must already exist
        // when this is called.
        return com.lorrelix.baseapp.BaseApp.instance.getResources().getDisplayMetrics().widthPixels / 5;
    }

    public int getLayoutMode() {
        return getVerticalLayout();
    }

    public int getLayoutOffset() {
        return getHorizontalLayout();
    }

    /** Full width, as the floating keyboard uses. */
    public void reset() {
        restore(0, 0);
    }

    public void restore(int mode, int offset) {
        setOneHandMode(mode);
        com.lorrelix.baselibrary.utils.PrefsUtil.putInt("ONE_HAND_MODE_HOR", offset);
    }

    public int getVerticalLayout() {
        return getOneHandMode();
    }

    public int getHorizontalLayout() {
        return com.lorrelix.baselibrary.utils.PrefsUtil.getInt("ONE_HAND_MODE_HOR", 0);
    }

    public String getLayoutName(int layout) {
        // Any value other than 10 or 20 is named Full.
        return layout == 10 ? "Right" : layout == 20 ? "Left" : "Full";
    }
}
