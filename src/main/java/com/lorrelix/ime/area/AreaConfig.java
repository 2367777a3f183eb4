/*
 * Answers settings that vary by market area. Most answers come from KeyboardLanguageHelper, and
 * language codes come from the keyboard list.
 */
package com.lorrelix.ime.area;

import android.view.inputmethod.EditorInfo;

import com.lorrelix.softkeyboard.KeyboardLayoutView;

/** Settings that depend on the app's market area. */
public class AreaConfig {

    /** The Turkish build ships the translate panel. */
    public static boolean isTranslateAvailable() {
        return true;
    }

    public static String getLangCode(int imeType) {
        // The default language maps straight to "tr". Other types are turned into a keyboard name,
        // and the first config with that name gives its locale. When no config matches, the result
        // falls back to "tr".
        if (imeType == KeyboardLanguageHelper.getDefaultImeCode()) {
            return "tr";
        }
        String name = com.lorrelix.ime.lang.KeyboardManager.INSTANCE.getKeyboardNameById(imeType);
        for (com.lorrelix.keyboard.config.KeyboardConfig config : com.lorrelix.ime.lang.KeyboardManager.INSTANCE.getKeyboardList()) {
            if (config.getName().equals(name)) {
                return config.getLocale();
            }
        }
        return "tr";
    }

    public static int getDefaultIme() {
        return KeyboardLanguageHelper.getDefaultImeCode();
    }

    public static void applyEditorInfo(KeyboardLayoutView keyboard, EditorInfo editorInfo) {
        KeyboardLanguageHelper.updateEnterKeyState(keyboard, editorInfo);
    }
}
