package com.lorrelix.keyboard;

public class MultiTextKeyConfig {

    public static boolean isMultiTextKey(int code) {
        throw new UnsupportedOperationException("GAP");
    }
}
