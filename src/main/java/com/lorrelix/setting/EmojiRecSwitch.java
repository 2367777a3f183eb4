package com.lorrelix.setting;

public class EmojiRecSwitch {
    private static final EmojiRecSwitch INSTANCE = new EmojiRecSwitch();

    public static EmojiRecSwitch getInstance() {
        return INSTANCE;
    }

    /** The "emoji suggestion" setting, on unless turned off. */
    public boolean isEnabled() {
        return com.lorrelix.baselibrary.utils.PrefsUtil.getDefaultBoolean("IS_EMOJI_SUGGESTION_OPEN", true);
    }
}
