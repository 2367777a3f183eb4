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
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isOneHandMode() {
        return isOneHand();
    }

    public int getOneHandMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getHandMode() {
        return getOneHandMode();
    }

    public void setOneHandMode(int mode) {
        throw new UnsupportedOperationException("GAP");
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
        throw new UnsupportedOperationException("GAP");
    }

    public int getHorizontalLayout() {
        throw new UnsupportedOperationException("GAP");
    }

    public String getLayoutName(int layout) {
        throw new UnsupportedOperationException("GAP");
    }
}
