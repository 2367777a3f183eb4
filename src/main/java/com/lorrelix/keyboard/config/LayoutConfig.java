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

    public int getSideMargin() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getLayoutMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getLayoutOffset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void reset() {
        throw new UnsupportedOperationException("GAP");
    }

    public void restore(int mode, int offset) {
        throw new UnsupportedOperationException("GAP");
    }

    public int getVerticalLayout() {
        return getOneHandMode();
    }

    public int getHorizontalLayout() {
        return com.lorrelix.baselibrary.utils.PrefsUtil.getInt("ONE_HAND_MODE_HOR", 0);
    }

    public String getLayoutName(int layout) {
        return layout == 10 ? "Right" : layout == 20 ? "Left" : "Full";
    }
}
