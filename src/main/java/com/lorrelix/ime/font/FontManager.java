package com.lorrelix.ime.font;

import android.content.Context;
import android.graphics.Typeface;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;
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

    /** The keys use the selected font. */
    public void apply(Context context, KeyboardView keyboardView, int imeType) {
        if (keyboardView != null) {
            keyboardView.setTypeface(getTypeface());
        }
    }

    public String getCurrentFontName() {
        return PrefsUtil.getString("DEFAULT_EN_FONT", "defaultEn");
    }

    /** The selected font from assets/fonts; the default font when none is selected or it cannot be read. */
    public Typeface getTypeface() {
        String name = getCurrentFontName();
        try {
            return "defaultEn".equals(name) ? Typeface.DEFAULT : Typeface.createFromAsset(BaseApp.instance.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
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
        return Typeface.DEFAULT;
    }
}
