package com.lorrelix.util;

public class TextFormatUtil {

    /** One line of at most 30 characters, for a bar. */
    public static String shorten(String text) {
        String line = text.replaceAll("\\s+", " ").trim();
        return line.length() > 30 ? line.substring(0, 30) + "\u2026" : line;
    }
}
