package com.lorrelix.softkeyboard.skin;

import android.graphics.drawable.Drawable;

/** An animated skin background. */
public abstract class SkinAnimDrawable extends Drawable {
    public abstract void start();

    public abstract void stop();
}
