package com.lorrelix.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Screen size and orientation, and the keyboard height they give. */
public class Environment {
    private static final Environment INSTANCE = new Environment();
    private int screenHeight;
    private boolean landscape;

    public static Environment getInstance() {
        return INSTANCE;
    }

    public void update(Configuration configuration, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The keys' height: a third of a portrait screen, half of a landscape one. */
    public int getKeyboardHeight(boolean base) {
        return (int) (screenHeight * (landscape ? 0.5f : 0.33f));
    }
}
