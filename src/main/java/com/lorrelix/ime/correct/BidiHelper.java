package com.lorrelix.ime.correct;

public class BidiHelper {

    public static String convertForRtl(String text) {
        throw new UnsupportedOperationException("GAP");
    }
}
