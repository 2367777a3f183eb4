package com.lorrelix.ime.area;

import android.view.inputmethod.EditorInfo;

import com.lorrelix.softkeyboard.KeyboardLayoutView;

/** Settings that depend on the app's market area. */
public class AreaConfig {

    public static boolean isTranslateAvailable() {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getLangCode(int imeType) {
        throw new UnsupportedOperationException("GAP");
    }

    public static int getDefaultIme() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applyEditorInfo(KeyboardLayoutView keyboard, EditorInfo editorInfo) {
        throw new UnsupportedOperationException("GAP");
    }
}
