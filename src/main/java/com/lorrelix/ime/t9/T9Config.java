package com.lorrelix.ime.t9;

import android.content.Context;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.turkey.R;

public class T9Config {

    /** The Turkish keyboard (code 3): "latin9", the T9 keys in engine mode 2, for the T9 and dual layouts (types 2, 4), else "latin" (type 1 the F layout). */
    public static KeyboardConfig create(Context context, boolean numberRow) {
        int type = PrefsUtil.getInt(context, "CURRENT_KEYBOARD_TYPE", 0);
        boolean t9 = type == 2 || type == 4;
        return KeyboardConfig.builder()
                .name(t9 ? "latin9" : "latin")
                .imeCode(3)
                .language("tr")
                .dictionary("latin")
                .selectable(true)
                .displayName("Türkçe")
                .inputMode(t9 ? 2 : 0)
                .xml(t9 ? R.xml.turkey_t9_keyboard : type == 1 ? (numberRow ? R.xml.turkey_f_keyboard_with_row : R.xml.turkey_f_keyboard)
                        : numberRow ? R.xml.turkey_keyboard_with_row : R.xml.turkey_keyboard)
                .build();
    }
}
