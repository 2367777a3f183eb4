package com.lorrelix.pic.tenor;

public class TenorUtil {

    public static void reset() {
        throw new UnsupportedOperationException("GAP");
    }
}
