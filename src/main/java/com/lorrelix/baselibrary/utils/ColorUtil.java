package com.lorrelix.baselibrary.utils;

public class ColorUtil {

    /** The colour a key of this colour lights up in when pressed: the same colour, opaque. */
    public static int convertColor(int color) {
        return color | 0xFF000000;
    }
}
