package com.lorrelix.ime.cursor;

/** Which code points each keyboard language accepts. */
public class CursorCharacterRules {

    public static boolean isBasicLatin(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isArabic(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isFrench(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isPersian(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isRussian(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isEuropeanLatin(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }
}
