package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.ViewGroup;

public class NightAdjustFactory {

    public static NightAdjustView create(Context context, ViewGroup parent, int height) {
        throw new UnsupportedOperationException("GAP");
    }
}
