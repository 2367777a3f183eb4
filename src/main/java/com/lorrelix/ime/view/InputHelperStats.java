package com.lorrelix.ime.view;

public class InputHelperStats {
    public static void reportShow(int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reportClick(String text, int type) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void reportClose(int type) {
        throw new UnsupportedOperationException("GAP");
    }
}
