package com.lorrelix.baselibrary.utils;

public class ColorUtil {

    public static int convertColor(int color) {
        throw new UnsupportedOperationException("GAP");
    }
}
