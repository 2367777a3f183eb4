package com.lorrelix.util;

public class CountStore {

    public static int getCount(String key) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getChannel() {
        throw new UnsupportedOperationException("GAP");
    }
}
