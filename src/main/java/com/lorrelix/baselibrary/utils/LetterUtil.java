package com.lorrelix.baselibrary.utils;

public class LetterUtil {

    public static boolean isLetter(int code) {
        return Character.isLetter(code);
    }

    public static int toUpperCase(int code) {
        return Character.toUpperCase(code);
    }

    public static char[] toUpperSpecial(char[] chars) {
        throw new UnsupportedOperationException("GAP");
    }
}
