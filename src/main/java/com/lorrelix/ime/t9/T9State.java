package com.lorrelix.ime.t9;

public class T9State {
    private static final T9State INSTANCE = new T9State();

    public static T9State getInstance() {
        return INSTANCE;
    }

    private boolean active;

    /** Whether a T9 key sequence is being typed. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
