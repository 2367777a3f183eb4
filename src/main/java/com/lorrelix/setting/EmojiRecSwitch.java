package com.lorrelix.setting;

public class EmojiRecSwitch {
    private static final EmojiRecSwitch INSTANCE = new EmojiRecSwitch();

    public static EmojiRecSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        throw new UnsupportedOperationException("GAP");
    }
}
