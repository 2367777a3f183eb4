package com.lorrelix.ime.t9;

public class T9KeyboardHelper {
    private static final T9KeyboardHelper INSTANCE = new T9KeyboardHelper();

    public static T9KeyboardHelper getInstance() {
        return INSTANCE;
    }

    public boolean isT9Keyboard() {
        throw new UnsupportedOperationException("GAP");
    }
}
