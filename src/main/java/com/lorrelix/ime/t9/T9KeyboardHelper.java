package com.lorrelix.ime.t9;

public class T9KeyboardHelper {
    private static final T9KeyboardHelper INSTANCE = new T9KeyboardHelper();

    public static T9KeyboardHelper getInstance() {
        return INSTANCE;
    }

    /** The Turkish T9 and dual layouts are the "latin9" keyboard. */
    public boolean isT9Keyboard() {
        return "latin9".equals(com.lantarex.ime.CurrentKeyboard.id);
    }
}
