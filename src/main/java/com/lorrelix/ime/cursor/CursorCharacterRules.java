package com.lorrelix.ime.cursor;

/** Which code points each keyboard language accepts. */
public class CursorCharacterRules {

    public static boolean isBasicLatin(int codePoint) {
        return Character.UnicodeBlock.of(codePoint) == Character.UnicodeBlock.BASIC_LATIN;
    }

    public static boolean isArabic(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.ARABIC;
    }

    /** Basic Latin and the letters French adds to it. */
    public static boolean isFrench(int codePoint) {
        return isBasicLatin(codePoint) || "àâæçéèêëîïôœùûüÿ".indexOf(Character.toLowerCase(codePoint)) >= 0;
    }

    /** Persian is written in the Arabic script. */
    public static boolean isPersian(int codePoint) {
        return isArabic(codePoint);
    }

    public static boolean isRussian(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.CYRILLIC;
    }

    public static boolean isEuropeanLatin(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.LATIN;
    }
}
