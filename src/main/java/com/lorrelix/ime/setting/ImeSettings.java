package com.lorrelix.ime.setting;

public class ImeSettings {
    private static final ImeSettings INSTANCE = new ImeSettings();

    public static ImeSettings getInstance() {
        return INSTANCE;
    }

    public boolean isInsOn() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isUrlOn() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isPswOn() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isEmailOn() {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isEmojiOn() {
        throw new UnsupportedOperationException("GAP");
    }
}
