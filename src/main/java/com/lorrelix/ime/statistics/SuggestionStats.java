package com.lorrelix.ime.statistics;

public class SuggestionStats {

    public static void reportDelete(String word, String langCode, String type) {
        throw new UnsupportedOperationException("GAP");
    }
}
