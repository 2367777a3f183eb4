package com.lorrelix.ime;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

/** Keyboard and IME-type switching. */
public abstract class SoftKeyboardSwitchedListener extends SoftKeyboardBase {
    protected ImeInfo imeInfo = new ImeInfo();
    /** Same object as imeInfo. */
    protected ImeInfo imeState = imeInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        imeInfo.type = PrefsUtil.getInt("SELECTED_IME", KeyboardLanguageHelper.getDefaultImeCode());
        keyboardSwitcher = new KeyboardSwitcher(this);
    }

    public void onKeyboardChanged(KeyboardLayoutView keyboard, KeyboardLayoutView oldKeyboard) {
        KeyboardConfig config = keyboard.getConfig();
        if (!config.isSymbol() && !config.isNumeric()) {
            imeInfo.languageId = config.getImeCode();
        }
    }

    public void notifyKeyboardChanged(int languageId, String keyboardId, int imeLanguageId, boolean transliterate,
            String subtype) {
        // Hook for the candidate engine; the switcher itself needs nothing more.
    }

    public void switchToIme(int imeType) {
        imeInfo.type = imeType;
        KeyboardLayoutView keyboard = keyboardSwitcher.getCurrentKeyboard();
        if (keyboard == null || (!keyboard.getConfig().isSymbol() && !keyboard.getConfig().isNumeric())) {
            keyboardSwitcher.switchTo(getCurrentInputEditorInfo(), keyboardSwitcher.getLanguageKeyboardId());
        }
    }

    public void reloadKeyboard() {
        keyboardSwitcher.applyEditorInfo(getCurrentInputEditorInfo());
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
