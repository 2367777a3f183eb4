package com.lorrelix.ime.area;

public class AreaFlags {

    /** The Turkish build translates into English too. */
    public static boolean isEnglishTranslateEnabled() {
        return true;
    }
}
