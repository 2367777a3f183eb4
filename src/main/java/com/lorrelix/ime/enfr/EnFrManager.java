/*
 * Keeps the French flag in memory, loaded from preferences once when the instance is built.
 * setFrench changes only the memory copy and saveFrench only the stored one, so a change that
 * should last needs both.
 */
package com.lorrelix.ime.enfr;

import com.lorrelix.baselibrary.utils.PrefsUtil;

/** English/French choice of the shared latin layout. */
public class EnFrManager {
    private static final String KEY_FRENCH = "IS_FRENCH";
    private static final EnFrManager INSTANCE = new EnFrManager();
    private boolean french = PrefsUtil.getBoolean(KEY_FRENCH, false);

    public static EnFrManager getInstance() {
        return INSTANCE;
    }

    public boolean isFrench() {
        return french;
    }

    public void setFrench(boolean french) {
        this.french = french;
    }

    public void saveFrench(boolean french) {
        PrefsUtil.putBoolean(KEY_FRENCH, french);
    }
}
