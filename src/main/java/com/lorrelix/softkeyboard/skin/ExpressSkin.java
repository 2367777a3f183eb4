package com.lorrelix.softkeyboard.skin;

import android.content.Context;

/** Colours of the skin's expression file. */
public class ExpressSkin {
    public String midPress;
    public String midColor;

    public static void resolveFile(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public int parse(String color) {
        throw new UnsupportedOperationException("GAP");
    }
}
