package com.lorrelix.ime.area;

public class AreaFlags {

    public static boolean isEnglishTranslateEnabled() {
        throw new UnsupportedOperationException("GAP");
    }
}
