package com.lorrelix.keyboard;

import com.lorrelix.keyboard.config.KeyboardConfig;

import java.util.List;

public class Keyboard {

    public KeyboardConfig getConfig() {
        throw new UnsupportedOperationException("GAP");
    }

    public List<Key> getKeys() {
        throw new UnsupportedOperationException("GAP");
    }

    public void setHintVisible(boolean visible) {
        throw new UnsupportedOperationException("GAP");
    }

    public static class Key {
        public int[] codes;
        public CharSequence label;
        public CharSequence outputText;
        public String popupCharacters;
        public int x, y, width, height;
        public boolean pressed, isFunctionKey, isSpecialKey, isLanguageKey, isHandwriteSwitch;

        public Keyboard getKeyboard() {
            throw new UnsupportedOperationException("GAP");
        }
    }
}
