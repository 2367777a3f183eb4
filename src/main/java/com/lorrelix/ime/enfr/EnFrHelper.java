package com.lorrelix.ime.enfr;

public class EnFrHelper {
    private static final EnFrHelper INSTANCE = new EnFrHelper();

    public static EnFrHelper getInstance() {
        return INSTANCE;
    }

    public boolean isFrench() {
        throw new UnsupportedOperationException("GAP");
    }
}
