package com.lorrelix.ime;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.KeyboardLayoutView;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.common.ToolbarItem;

/** Keyboard and IME-type switching. */
public abstract class SoftKeyboardSwitchedListener extends SoftKeyboardBase {
    protected ImeInfo imeInfo = new ImeInfo();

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
        if (config.isRtl()) {
            KeyboardLanguageHelper.updateEnterKeyState(keyboard, getCurrentInputEditorInfo());
            KeyboardLanguageHelper.applyKeyIcon(keyboard, "ic_key_delete_arabic.png");
            KeyboardLanguageHelper.applyKeyIcon(keyboard, "ic_key_enter_arabic.png");
        }
        updateOneHandLayout();
        // A keyboard with an emoji key makes its guide due at the next show, unless a key is tapped first.
        keyguard.KeyGuard.setPending(keyboard.getEmojiKey() != null);
    }

    /** The language buttons of the toolbar switch to their language. */
    @Override
    public void onToolbarClick(ToolbarItem item) {
        super.onToolbarClick(item);
        int id = item.getId();
        if (id == R.id.language_1 || id == R.id.language_2 || id == R.id.language_global) {
            switchToIme(KeyboardLanguageHelper.imeCodeFromLanguageId(id));
            onLanguageChanged();
        }
    }

    public void notifyKeyboardChanged(int languageId, String keyboardId, int imeLanguageId, boolean transliterate,
            String subtype) {
        // Hook for the candidate engine; the switcher itself needs nothing more.
    }

    public int getImeType() {
        return imeInfo.type;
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

    /** The chosen language is kept for the next start, and the candidate bar follows it. */
    public void onLanguageChanged() {
        PrefsUtil.saveInt("SELECTED_IME", imeInfo.type);
        if (getCandidateView() != null) {
            getCandidateView().onImeChanged();
        }
    }

    public static class ImeInfo {
        public int type;
        public int languageId;

        public int getLanguageId() {
            return languageId;
        }
    }
}
