package com.lorrelix.keyboard;

public class MultiTextKeyConfig {

    /** A character key of the current keyboard that shows several characters (a T9 key: "abcç", ".,?!"). */
    public static boolean isMultiTextKey(int code) {
        com.lorrelix.ime.SoftKeyboard ime = com.lorrelix.ime.SoftKeyboard.getInstance();
        com.lorrelix.softkeyboard.KeyboardLayoutView keyboard = ime == null ? null : ime.getKeyboardSwitcher().getCurrentKeyboard();
        Keyboard.Key key = keyboard == null ? null : keyboard.findKey(code);
        return key != null && key.codes[0] > 0 && key.label != null && key.label.length() > 1;
    }
}
