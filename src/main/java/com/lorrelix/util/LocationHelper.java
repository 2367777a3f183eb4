package com.lorrelix.util;

public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public String getLocationText() {
        throw new UnsupportedOperationException("GAP");
    }
}
