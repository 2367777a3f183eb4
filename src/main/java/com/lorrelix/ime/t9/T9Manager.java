/*
 * Holds no state. T9 mode is whatever T9KeyboardHelper reports on each call.
 */
package com.lorrelix.ime.t9;

public class T9Manager {
    private static final T9Manager INSTANCE = new T9Manager();

    public static T9Manager getInstance() {
        return INSTANCE;
    }

    public boolean isT9Mode() {
        return T9KeyboardHelper.getInstance().isT9Keyboard();
    }
}
