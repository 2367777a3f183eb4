package com.lorrelix.ime.t9;

import android.content.Context;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.turkey.R;

public class T9Config {

    /** The Turkish keyboard (code 3): "latin9" for the T9 and dual layouts (types 2, 4), else "latin". */
    public static KeyboardConfig create(Context context, boolean numberRow) {
        int type = PrefsUtil.getInt(context, "CURRENT_KEYBOARD_TYPE", 0);
        return KeyboardConfig.builder()
                .name(type == 2 || type == 4 ? "latin9" : "latin")
                .imeCode(3)
                .language("tr")
                .dictionary("latin")
                .selectable(true)
                .displayName("Türkçe")
                .supportPrediction(true)
                .xml(numberRow ? R.xml.turkey_keyboard_with_row : R.xml.turkey_keyboard)
                .build();
    }
}
