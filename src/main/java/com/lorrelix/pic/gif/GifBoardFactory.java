package com.lorrelix.pic.gif;

import android.content.Context;
import android.view.ViewGroup;

public class GifBoardFactory {

    public static GifBoardView create(Context context, ViewGroup container, int height) {
        throw new UnsupportedOperationException("GAP");
    }
}
