package com.lorrelix.ime.t9;

public class T9State {
    private static final T9State INSTANCE = new T9State();

    public static T9State getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        throw new UnsupportedOperationException("GAP");
    }
}
