package com.lorrelix.softkeyboard.view;

import android.content.Context;
import android.view.ViewGroup;

public class KzRowGuideViewFactory {

    public static KzRowGuideView create(Context context, ViewGroup parent, int height) {
        throw new UnsupportedOperationException("GAP");
    }
}
