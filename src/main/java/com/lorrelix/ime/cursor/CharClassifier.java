package com.lorrelix.ime.cursor;

public class CharClassifier {
    private static final CharClassifier INSTANCE = new CharClassifier();

    public static CharClassifier getInstance() {
        return INSTANCE;
    }

    public boolean isSymbol(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isPunctuation(int codePoint) {
        throw new UnsupportedOperationException("GAP");
    }
}
