package com.lorrelix.util;

public class TextFormatUtil {

    public static String shorten(String text) {
        throw new UnsupportedOperationException("GAP");
    }
}
