package com.lorrelix.util;

public class ShareHelper {

    public static void prepareShare() {
        throw new UnsupportedOperationException("GAP");
    }
}
