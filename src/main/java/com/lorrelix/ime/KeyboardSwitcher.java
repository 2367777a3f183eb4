/*
 * Caches keyboard views by config name and tracks the one shown. findKeyboard builds a view from
 * the matching config the first time its name is asked for. switchTo makes that view current, fits
 * its enter key and password flag to the editor, gives it to the keyboard view and tells the
 * service which keyboard came before. applyEditorInfo picks the number pad or the language
 * keyboard from the field's input class. reset and release empty the cache, so later lookups build
 * from the configs the provider holds at that time.
 */
package com.lorrelix.ime;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.lorrelix.ime.area.KeyboardLanguageHelper;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.keyboard.config.KeyboardApp;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.KeyboardLayoutView;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the keyboards of the configs and switches between them. */
public class KeyboardSwitcher {
    private final SoftKeyboardSwitchedListener ime;
    /**
     * Keyed by config name. The LinkedHashMap keeps insertion order, so getKeyboards lists
     * keyboards in the order they were first built.
     */
    private final Map<String, KeyboardLayoutView> keyboards = new LinkedHashMap<>();
    private KeyboardLayoutView current;

    public KeyboardSwitcher(SoftKeyboardSwitchedListener ime) {
        this.ime = ime;
    }

    public KeyboardLayoutView getCurrentKeyboard() {
        return current;
    }

    public String getCurrentKeyboardId() {
        return current == null ? null : current.getId();
    }

    public KeyboardLayoutView[] getKeyboards() {
        return keyboards.values().toArray(new KeyboardLayoutView[0]);
    }

    /** Keyboards kept outside the config list; this switcher has none. */
    public KeyboardLayoutView[] getExtraKeyboards() {
        return new KeyboardLayoutView[0];
    }

    public Keyboard findKeyboard(String id) {
        // On a cache miss the configs are scanned. A name with no config returns null and nothing
        // is stored, so the same id can still succeed later once the config list holds it.
        KeyboardLayoutView keyboard = keyboards.get(id);
        if (keyboard == null) {
            KeyboardConfig config = findConfig(id);
            if (config != null) {
                keyboard = new KeyboardLayoutView(ime, config);
                keyboards.put(id, keyboard);
            }
        }
        return keyboard;
    }

    private static KeyboardConfig findConfig(String id) {
        for (KeyboardConfig config : KeyboardApp.getKeyboardConfigProvider().getConfigs()) {
            if (config.getName() != null && config.getName().equals(id)) {
                return config;
            }
        }
        return null;
    }

    public void switchTo(EditorInfo info, String keyboardId) {
        // findKeyboard is declared to return Keyboard, but it only ever stores KeyboardLayoutView,
        // so the cast holds. An unknown id leaves the current keyboard unchanged.
        KeyboardLayoutView keyboard = (KeyboardLayoutView) findKeyboard(keyboardId);
        if (keyboard == null) {
            return;
        }
        KeyboardLayoutView old = current;
        // current is set before the enter key, the view and the listener are updated, so
        // getCurrentKeyboard already returns the new keyboard inside onKeyboardChanged.
        current = keyboard;
        if (info != null) {
            keyboard.updateEnterKey(ime.getResources(), info.imeOptions, info.actionLabel, info.inputType);
            keyboard.getConfig().setPassword(com.lorrelix.ime.cursor.InputTypeChecker.isPassword(info.inputType));
        }
        KeyboardView view = ime.getKeyboardView();
        if (view != null) {
            view.setKeyboard(keyboard);
        }
        ime.onKeyboardChanged(keyboard, old);
    }

    /** The number pad for number, phone and date fields, otherwise the keyboard of the current language. */
    public void applyEditorInfo(EditorInfo info) {
        // A null EditorInfo counts as plain text. Masking keeps only the class bits, so a phone
        // field gets "number" while a text field with a password variation falls to the language
        // keyboard.
        int inputClass = info == null ? InputType.TYPE_CLASS_TEXT : info.inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME) {
            switchTo(info, "number");
        } else {
            switchTo(info, getLanguageKeyboardId());
        }
    }

    public String getLanguageKeyboardId() {
        return KeyboardLanguageHelper.getLanguageName(ime.imeInfo.type);
    }

    /** The symbol page of the current language: its own pages when the config list has them. */
    public String getSymbolKeyboardId(boolean pageB) {
        String global = pageB ? "symbolBGlobal" : "symbolAGlobal";
        // The global pages are used only when the language is not the default and the config list
        // names them. For example, page B with the default language always gives "symbolB".
        boolean useGlobal = ime.imeInfo.type != KeyboardLanguageHelper.getDefaultImeCode() && findConfig(global) != null;
        return useGlobal ? global : pageB ? "symbolB" : "symbolA";
    }

    /**
     * current keeps pointing at its old view until the next successful switchTo replaces it.
     * release also forgets it, so getCurrentKeyboardId then returns null.
     */
    public void reset() {
        keyboards.clear();
    }

    public void release() {
        keyboards.clear();
        current = null;
    }
}
