package com.lorrelix.baseapp;

public class SkinErrorUtil {

    public static void check() {
        throw new UnsupportedOperationException("GAP");
    }
}
