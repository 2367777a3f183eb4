package com.lorrelix.ime;

import com.lorrelix.softkeyboard.KeyboardLayoutView;

/** Keyboard and IME-type switching. */
public abstract class SoftKeyboardSwitchedListener extends SoftKeyboardBase {
    protected ImeInfo imeInfo = new ImeInfo();
    /** Same object as imeInfo. */
    protected ImeInfo imeState = imeInfo;

    public void onKeyboardChanged(KeyboardLayoutView keyboard, KeyboardLayoutView oldKeyboard) {
        throw new UnsupportedOperationException("GAP");
    }

    public void notifyKeyboardChanged(int languageId, String keyboardId, int imeLanguageId, boolean transliterate,
            String subtype) {
        throw new UnsupportedOperationException("GAP");
    }

    public void switchToIme(int imeType) {
        throw new UnsupportedOperationException("GAP");
    }

    public void reloadKeyboard() {
        throw new UnsupportedOperationException("GAP");
    }

    public void onLanguageChanged() {
        throw new UnsupportedOperationException("GAP");
    }

    public static class ImeInfo {
        public int type;
        public int languageId;

        public int getLanguageId() {
            return languageId;
        }
    }
}
