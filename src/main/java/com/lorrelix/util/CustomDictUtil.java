package com.lorrelix.util;

public class CustomDictUtil {

    public static String getDictPath(int keyboardCode, int codeIndex) {
        throw new UnsupportedOperationException("GAP");
    }
}
