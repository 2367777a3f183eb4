/*
 * Holds the panel-showing flag in memory only, starting false. The automatic-capitals switch is
 * stored under the same key that CursorSettings.isAutoCapOn reads, with the same default of on.
 */
package com.lorrelix.ime.cursor;

public class CursorStateManager {
    private static final CursorStateManager INSTANCE = new CursorStateManager();
    private boolean panelShowing;

    public static CursorStateManager getInstance() {
        return INSTANCE;
    }

    public void setPanelShowing(boolean showing) {
        panelShowing = showing;
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    /** Automatic capitals on or off, as CursorSettings reads them. */
    public void setAuto(boolean auto) {
        com.lorrelix.baselibrary.utils.PrefsUtil.putBoolean("IS_KZ_AUTO_CAPS", auto);
    }
}
