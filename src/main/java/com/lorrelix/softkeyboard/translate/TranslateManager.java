package com.lorrelix.softkeyboard.translate;

/** State and reporting of the translate bar. */
public class TranslateManager {
    private static TranslateManager instance;

    public static synchronized TranslateManager getInstance() {
        if (instance == null) {
            instance = new TranslateManager();
        }
        return instance;
    }

    /** No translation is in flight until the translate panel (a later issue) starts one. */
    public static void reset() {
    }

    public void report(String action) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean isUnavailable() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reportOpen(boolean auto, String packageName) {
        throw new UnsupportedOperationException("GAP");
    }

    public void setFromPaste(boolean fromPaste) {
        throw new UnsupportedOperationException("GAP");
    }
}
