package com.lorrelix.baselibrary.utils;

public class LetterUtil {

    public static boolean isLetter(int code) {
        return Character.isLetter(code);
    }

    public static int toUpperCase(int code) {
        return Character.toUpperCase(code);
    }

    /** Upper case by Turkish rules (i to İ, ı to I), one char for one. */
    public static char[] toUpperSpecial(char[] chars) {
        return new String(chars).toUpperCase(new java.util.Locale("tr")).toCharArray();
    }
}
