package com.lorrelix.ime.enfr;

/** English/French choice of the shared latin layout. */
public class EnFrManager {
    private static final EnFrManager INSTANCE = new EnFrManager();

    public static EnFrManager getInstance() {
        return INSTANCE;
    }

    public boolean isFrench() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setFrench(boolean french) {
        throw new UnsupportedOperationException("GAP");
    }

    public void saveFrench(boolean french) {
        throw new UnsupportedOperationException("GAP");
    }
}
