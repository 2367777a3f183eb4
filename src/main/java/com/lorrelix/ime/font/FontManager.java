package com.lorrelix.ime.font;

import android.content.Context;
import android.graphics.Typeface;

import com.lorrelix.keyboard.KeyboardView;

/** Fonts of the keyboard keys and of the app's screens. */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public int getSelectedIndex() {
        throw new UnsupportedOperationException("GAP");
    }

    public void apply(Context context, KeyboardView keyboardView, int imeType) {
        throw new UnsupportedOperationException("GAP");
    }

    public String getCurrentFontName() {
        throw new UnsupportedOperationException("GAP");
    }

    public Typeface getTypeface() {
        throw new UnsupportedOperationException("GAP");
    }

    public Typeface getTitleTypeface() {
        throw new UnsupportedOperationException("GAP");
    }

    public Typeface getTextTypeface() {
        throw new UnsupportedOperationException("GAP");
    }

    public Typeface getNumberTypeface() {
        throw new UnsupportedOperationException("GAP");
    }

    public Typeface getDefaultTypeface() {
        throw new UnsupportedOperationException("GAP");
    }
}
