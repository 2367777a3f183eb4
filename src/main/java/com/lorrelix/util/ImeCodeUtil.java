package com.lorrelix.util;

public class ImeCodeUtil {

    public static String getTypeKey(int imeCode, int type) {
        throw new UnsupportedOperationException("GAP");
    }
}
