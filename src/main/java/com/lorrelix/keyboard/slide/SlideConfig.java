package com.lorrelix.keyboard.slide;

public class SlideConfig {
    private static final SlideConfig INSTANCE = new SlideConfig();

    public static SlideConfig getInstance() {
        return INSTANCE;
    }

    public int getSlideMode() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setSlideMode(int mode) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setSlideEnabled(boolean enabled) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isOpen() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getChanger() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isDefaultColor() {
        throw new UnsupportedOperationException("GAP");
    }

    public int getColorValue() {
        throw new UnsupportedOperationException("GAP");
    }
}
