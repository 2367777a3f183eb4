package com.lantarex.ime;

/** Converts old user dictionaries through Engine.convertUserDict(Fd). */
public class ConvertDictUtils {
    private static final ConvertDictUtils INSTANCE = new ConvertDictUtils();
    private volatile boolean enabled;

    public static ConvertDictUtils getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The conversion runs while it is switched on (BaseApp switches it off at start). */
    public boolean isConverting() {
        return enabled;
    }
}
