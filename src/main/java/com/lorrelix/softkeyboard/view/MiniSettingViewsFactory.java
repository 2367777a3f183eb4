package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.ViewGroup;

import com.lorrelix.softkeyboard.LatinKeyboardLayout;

public class MiniSettingViewsFactory {

    public static MiniSettingViews create(Context context, ViewGroup parent, LatinKeyboardLayout keyboardFrame) {
        throw new UnsupportedOperationException("GAP");
    }
}
