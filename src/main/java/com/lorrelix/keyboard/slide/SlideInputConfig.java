/*
 * An in-memory on/off flag on one shared instance. Unlike SlideConfig it is not stored, so it
 * starts false in each process.
 */
package com.lorrelix.keyboard.slide;

public class SlideInputConfig {
    private static final SlideInputConfig INSTANCE = new SlideInputConfig();
    private boolean enabled;

    public static SlideInputConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
