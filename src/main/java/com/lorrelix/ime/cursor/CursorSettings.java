package com.lorrelix.ime.cursor;

public class CursorSettings {
    private static final CursorSettings INSTANCE = new CursorSettings();

    public static CursorSettings getInstance() {
        return INSTANCE;
    }

    public boolean isSymbolSpaceOn() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isAutoCapOn() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isAutoSuggestOn() {
        throw new UnsupportedOperationException("GAP");
    }
}
