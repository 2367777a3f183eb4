/*
 * Holds no state of its own. Each call reads the shared EnFrManager instance.
 */
package com.lorrelix.ime.enfr;

public class EnFrHelper {
    private static final EnFrHelper INSTANCE = new EnFrHelper();

    public static EnFrHelper getInstance() {
        return INSTANCE;
    }

    /** The choice EnFrManager holds. */
    public boolean isFrench() {
        return EnFrManager.getInstance().isFrench();
    }
}
