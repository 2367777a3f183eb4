package com.lorrelix.ime.cursor;

public class InputTypeTracker {
    private static final InputTypeTracker INSTANCE = new InputTypeTracker();

    public static InputTypeTracker getInstance() {
        return INSTANCE;
    }

    /** Set by the cursor tools when they change the editor's input; empty until then. */
    private String lastInputType = "";

    public String getLastInputType() {
        return lastInputType;
    }
}
