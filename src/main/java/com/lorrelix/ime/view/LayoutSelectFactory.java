package com.lorrelix.ime.view;

import android.view.ViewGroup;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class LayoutSelectFactory {
    public static LayoutSelectView create(LorrelixSoftKeyboard ime, ViewGroup container, int height) {
        throw new UnsupportedOperationException("GAP");
    }
}
