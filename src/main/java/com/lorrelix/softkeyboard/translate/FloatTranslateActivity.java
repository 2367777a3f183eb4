package com.lorrelix.softkeyboard.translate;

import android.app.Activity;
import android.content.Context;

/** Floating screen translating a text. */
public class FloatTranslateActivity extends Activity {

    public static void start(Context context, String text) {
        throw new UnsupportedOperationException("GAP");
    }
}
