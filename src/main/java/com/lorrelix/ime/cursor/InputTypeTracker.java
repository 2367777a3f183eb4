package com.lorrelix.ime.cursor;

public class InputTypeTracker {
    private static final InputTypeTracker INSTANCE = new InputTypeTracker();

    public static InputTypeTracker getInstance() {
        return INSTANCE;
    }

    public String getLastInputType() {
        throw new UnsupportedOperationException("GAP");
    }
}
