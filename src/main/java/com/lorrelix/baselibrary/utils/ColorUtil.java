package com.lorrelix.baselibrary.utils;

public class ColorUtil {

    /** The colour a key of this colour lights up in when pressed: the same colour, opaque; a clear key stays clear. */
    public static int convertColor(int color) {
        return color >>> 24 == 0 ? color : color | 0xFF000000;
    }
}
