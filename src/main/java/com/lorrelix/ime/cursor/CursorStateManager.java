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

    public void setAuto(boolean auto) {
        throw new UnsupportedOperationException("GAP");
    }
}
