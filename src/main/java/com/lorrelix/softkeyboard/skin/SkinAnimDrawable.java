package com.lorrelix.softkeyboard.skin;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.Arrays;

/** An animated skin background: the frames of a skin's "animator" folder (images, in name order), 100 ms each, looping. */
public class SkinAnimDrawable extends AnimationDrawable {
    public SkinAnimDrawable() {
    }

    public SkinAnimDrawable(Context context, File dir) {
        File[] frames = dir.listFiles();
        Arrays.sort(frames);
        for (File frame : frames) {
            addFrame(new BitmapDrawable(context.getResources(), frame.getPath()), 100);
        }
    }
}
