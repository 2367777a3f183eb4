package com.lorrelix.ime.font;

import android.content.Context;
import android.graphics.Typeface;

import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.keyboard.KeyboardView;

/** Fonts of the keyboard keys and of the app's screens. */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();
    private String loadedName;
    private Typeface loaded;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** The chosen entry of text_size_change_candidate; "A" (2) by default. */
    public int getSelectedIndex() {
        return PrefsUtil.getInt("TEXT_SIZE_INDEX", 2);
    }

    public void setSelectedIndex(int index) {
        PrefsUtil.putInt("TEXT_SIZE_INDEX", index);
    }

    /** Candidate text size in sp: 18 at "A", 2 sp per step. */
    public int getCandidateTextSize() {
        return 14 + 2 * getSelectedIndex();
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

    /** The selected font, read once per choice. */
    public Typeface getTypeface() {
        String name = getCurrentFontName();
        if (!name.equals(loadedName)) {
            loaded = getTypeface(name);
            loadedName = name;
        }
        return loaded;
    }

    /** A font of assets/fonts by name; "defaultEn", or a font that cannot be read, is the default font. */
    public Typeface getTypeface(String name) {
        try {
            return "defaultEn".equals(name) ? Typeface.DEFAULT : Typeface.createFromAsset(BaseApp.instance.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** The app's screens: bold titles, plain text, monospaced numbers. */
    public Typeface getTitleTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getTextTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getNumberTypeface() {
        return Typeface.MONOSPACE;
    }

    public Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }
}
