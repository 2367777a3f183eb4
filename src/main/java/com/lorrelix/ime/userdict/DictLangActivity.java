package com.lorrelix.ime.userdict;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/** Personal dictionary: choice of language. */
public class DictLangActivity extends AppCompatActivity {

    public static void launch(Context context) {
        throw new UnsupportedOperationException("GAP");
    }
}
