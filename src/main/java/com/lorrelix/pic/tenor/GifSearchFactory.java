package com.lorrelix.pic.tenor;

import android.content.Context;

import com.lorrelix.ime.LorrelixSoftKeyboard;

public class GifSearchFactory {

    public static GifSearchView create(Context context, LorrelixSoftKeyboard keyboard) {
        throw new UnsupportedOperationException("GAP");
    }
}
